package com.fenvarex.appdetox.dinnertime.target.core.push.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Baidu push SDK's service slot (see ApplicationState.setBaiduComponentsEnabled). It is switched
 * on only when Baidu is the push provider, which this build never is (PushConfig uses FCM), so it
 * does no work.
 */
public class BaiduIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
