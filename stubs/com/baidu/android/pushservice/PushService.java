/*
 * Stand-in for com.baidu.android.pushservice.PushService (Baidu push SDK, not served by any package
 * registry here). The app only names it as a class literal to switch the manifest component on and
 * off (ApplicationState.setBaiduComponentsEnabled); this plain Service does nothing.
 */
package com.baidu.android.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
