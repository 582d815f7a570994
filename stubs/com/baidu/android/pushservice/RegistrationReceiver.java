/*
 * Stand-in for com.baidu.android.pushservice.RegistrationReceiver (Baidu push SDK, not served by any package
 * registry here). The app only names it as a class literal to switch the manifest component on and
 * off (ApplicationState.setBaiduComponentsEnabled); this plain BroadcastReceiver ignores what it gets.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegistrationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
