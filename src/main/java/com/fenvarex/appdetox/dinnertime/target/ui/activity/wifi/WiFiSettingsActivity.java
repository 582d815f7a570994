/*
 * Hosts the Wi-Fi settings screen that WifiUIHelper builds, and closes it when a LockCloseEvent is
 * posted on the default EventBus. The EventBus subscription and the helper's receiver are
 * registered in onResume and released in onPause, so both are active only while the activity is in
 * the foreground.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvarex.appdetox.dinnertimeplus.R;

import de.greenrobot.event.EventBus;
import unnamed.LockCloseEvent;

public class WiFiSettingsActivity extends AppCompatActivity {

    public static final String ACTIVITY_NAME = "com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WiFiSettingsActivity";
    private WifiUIHelper uiHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wifi_settings);
        uiHelper = new WifiUIHelper(this);
        uiHelper.initUI();
    }

    /**
     * EventBus calls this by its method name while the activity is registered, so it fires only
     * between onResume and onPause.
     */
    public void onEvent(LockCloseEvent evt) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against subscribing the same activity twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uiHelper.registerReceiverForActivity();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        uiHelper.unregisterReceiverForActivity();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The back button finishes only this activity.
        finish();
    }

}
