/*
 * Entry screen for activating the device. When isRegistered() already reports true, it forwards
 * straight to InitialActivity and closes itself; otherwise it shows the activation layout. The
 * activate button opens InitialActivity and leaves this screen on the back stack, and the second
 * button passes this activity to IntentHelper.launch.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.IntentHelper;

public class ActivateTabletActivity extends TargetBaseActivity {
    public ActivateTabletActivity() {
        super(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() skips inflating the layout and wiring buttons for a
        // screen that is already closing.
        if (isRegistered()) { //If already activated
            Intent intent = new Intent(this, InitialActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_activate_tablet);
        configureActionBar();
        Button activateButton = (Button) findViewById(R.id.activate_button);
        Button demo_video_button = (Button) findViewById(R.id.demo_video_button);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivateTabletActivity.this, InitialActivity.class);
                startActivity(intent);
            }
        });
        demo_video_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.launch(getActivityContext());
            }
        });
    }

    /**
     * Inside the anonymous listeners `this` is the listener, so this getter supplies the activity
     * itself as a Context.
     */
    public Context getActivityContext() {
        return this;
    }
}
