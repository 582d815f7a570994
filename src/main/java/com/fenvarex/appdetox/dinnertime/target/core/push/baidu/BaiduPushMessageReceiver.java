package com.fenvarex.appdetox.dinnertime.target.core.push.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Baidu push SDK's message receiver slot (see ApplicationState.setBaiduComponentsEnabled). It is
 * switched on only when Baidu is the push provider, which this build never is (PushConfig uses FCM),
 * so it ignores what it receives.
 */
public class BaiduPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
