/*
 * Asks the user for device-admin rights during target setup. The permit button opens the system
 * add-admin screen with request code 1. Its result, or the skip button, runs proceedAfterAdmin,
 * which stores SET_ADMIN_CODE_PROMPT, starts the next setup screen and closes this one. Blocking
 * is turned on or off by a background thread three seconds later, depending on whether admin was
 * granted.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;

import unnamed.CrashLogger;
import unnamed.Toaster;

public class DeviceAdminModeActivity extends TargetBaseActivity {

    /**
     * Names LHDeviceAdminReceiver as the admin component and supplies an explanation string. If no
     * activity handles the intent, the error is logged and a toast is shown, and the user stays on
     * this screen to retry or skip.
     */
    private View.OnClickListener adminRequestListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(DeviceAdminModeActivity.this, LHDeviceAdminReceiver.class));
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.add_admin_extra_app_text));
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ex) {
                CrashLogger.logError(DeviceAdminModeActivity.class.getSimpleName(), ex);
                Toaster.showLongToast(DeviceAdminModeActivity.this, getString(R.string.device_admin_ui_not_found));
            }
        }
    };

    public DeviceAdminModeActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_admin_mode);

        // The second guide line is a bold black heading followed by plain text, assembled by
        // buildGuideText.
        TextView redirectTo2ndStep = (TextView) findViewById(R.id.device_adm_guide_desc_2);
        redirectTo2ndStep.setText(buildGuideText());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Button permitBtn = (Button) findViewById(R.id.btn_permit);
        permitBtn.setOnClickListener(adminRequestListener);

        View skipBtn = findViewById(R.id.btn_skip);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping is handled exactly like a refused admin request: setup still advances
                // and blocking is later set to false.
                proceedAfterAdmin(false);
                finish();
            }
        });
    }

    private SpannableStringBuilder buildGuideText() {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        strBuilder.append(getStyledString(R.string.guide_device_adm_02));
        strBuilder.append(getString(R.string.guide_device_adm_guide_03));
        return strBuilder;
    }

    /**
     * Both spans cover indices 0 to length with flags 0, so the whole resource string is styled.
     * An empty string gets zero-length spans.
     */
    private SpannableString getStyledString(int stringId) {
        SpannableString spanString = new SpannableString(getString(stringId));
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
        return spanString;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK, so any other result counts as not granted and setup
                // still advances. Example: the user cancels, resultCode is 0, isAdmin is false,
                // and setBlocking(false) runs about 3 s later.
                boolean isAdmin = -1 == resultCode;
                proceedAfterAdmin(isAdmin);
                finish();
                break;
            // For request code 2, the screen closes only on RESULT_OK and otherwise stays open.
            case 2:
                if (-1 == resultCode) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The delayed blocking update is scheduled first, then the new state is stored, so any screen
     * started next already sees SET_ADMIN_CODE_PROMPT. The usage-access screen is chosen only on
     * Lollipop or later when isDeviceRooted is true. Otherwise InitialActivity re-routes from the
     * stored state, which sends SET_ADMIN_CODE_PROMPT to SetAdminPasscodeActivity.
     */
    private void proceedAfterAdmin(boolean isAdmin) {
        applyAdminStateDelayed(isAdmin);
        getAppMode().setRegistrationState(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT);

        // going to permit usage access
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getAppMode().isDeviceRooted()) {
            Intent usageAccessIntent = new Intent(this, PermitUsageAccessActivity.class);
            startActivity(usageAccessIntent);
        } else {
            Intent initialIntent = new Intent(this, InitialActivity.class);
            startActivity(initialIntent);
        }
    }

    /**
     * A plain thread sleeps 3000 ms and then calls setBlocking. An interrupt only shortens the
     * wait, and the call still happens. The thread usually outlives this activity, because
     * finish() runs right after scheduling.
     */
    private void applyAdminStateDelayed(final boolean isAdmin) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    // empty
                }

                getAppMode().setBlocking(isAdmin);
            }
        }.start();
    }

}
