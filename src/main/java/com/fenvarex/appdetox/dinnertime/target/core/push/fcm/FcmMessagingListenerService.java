/*
 * Forwards Firebase Cloud Messaging callbacks to PushHandler. A new token is saved only while
 * AppLifecycle reports target mode. An incoming message is dispatched by its "type" data value,
 * and messages without that key are ignored.
 */
package com.fenvarex.appdetox.dinnertime.target.core.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.AppLifecycle;
import unnamed.PushHandler;

public final class FcmMessagingListenerService extends FirebaseMessagingService {

    public static final Companion Companion = new Companion();

    @Override
    public void onNewToken(String token) {
        if (AppLifecycle.instance.isTargetMode()) {
            final PushHandler pushHandler = PushHandler.INSTANCE;
            // The token is wrapped in a one-element array for buildRegistrationId, and that
            // method's result, not the raw token, is what gets saved.
            pushHandler.saveToken(pushHandler.buildRegistrationId(new String[]{token}));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        final PushHandler pushHandler = PushHandler.INSTANCE;

        String pushType = message.getData().get("type");

        if (pushType != null) {
            pushHandler.handlePushMessage(pushType);
        }

    }

    public static final class Companion {

        private Companion() {
        }

    }

}
