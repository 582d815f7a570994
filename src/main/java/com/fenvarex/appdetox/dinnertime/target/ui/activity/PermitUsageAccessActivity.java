/*
 * Asks for usage access during target setup. Permit calls the app-mode initialize with this
 * activity: a SecurityException returns to InitialActivity, and any other exception shows an
 * alert. Cancel posts a UsageAccessNotification and opens first-time passcode setup. On each
 * resume, a locked core sends the user back through InitialActivity.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.UsageAccessNotification;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class PermitUsageAccessActivity extends TargetBaseActivity {

    private View.OnClickListener permitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Success leaves this screen open. The onResume check redirects once isCoreLocked
                // reports true.
                getAppMode().initialize(PermitUsageAccessActivity.this);

            } catch (SecurityException e) {
                // A SecurityException restarts routing from InitialActivity, which picks the next
                // screen from the stored registration state.
                Intent initialIntent = new Intent(PermitUsageAccessActivity.this, InitialActivity.class);
                startActivity(initialIntent);
                finish();
            } catch (Exception e) {
                new AlertDialog.Builder(PermitUsageAccessActivity.this)
                        .setMessage(getString(R.string.unable_open_usageaccess_settings))
                        .setNeutralButton(R.string.lbl_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The notification is posted before passcode setup is launched with initialSet true,
            // and this screen is then closed.
            getAppMode().postNotification(new UsageAccessNotification());
            SetAdminPasscodeActivity.launch(PermitUsageAccessActivity.this, true);
            finish();
        }
    };

    public PermitUsageAccessActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permit_usage_access);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Button permitBtn = (Button) findViewById(R.id.btn_permit);
        permitBtn.setOnClickListener(permitClickListener);

        Button skipBtn = (Button) findViewById(R.id.btn_cancel);
        skipBtn.setOnClickListener(cancelClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including on return from another screen, so the redirect happens
        // as soon as the core becomes locked.
        if (getAppMode().isCoreLocked()) {
            Intent initialIntent = new Intent(this, InitialActivity.class);
            startActivity(initialIntent);
            finish();
        }
    }
}
