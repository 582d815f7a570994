/*
 * Dialog-style window shown when an app is blocked, with one layout for apps blocked by exceeded
 * time restrictions and another for all other blocks. Both show the app's icon and label, looked
 * up from the package name passed in by start. Back presses and touches outside are ignored, so
 * only the dismiss button or leaving the screen closes it. On each pause the app mode is told that
 * the lock alert closed, and the activity finishes.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.BitmapUtils;
import unnamed.CrashLogger;
import unnamed.DebugConfig;
import unnamed.DensityUtils;
import unnamed.LogDispatcher;

public final class TimeIsOverAlertActivity extends TargetBaseActivity {

    /**
     * Read in onCreate from the extra that start writes; the key string has to match in both
     * places.
     */
    boolean lockedByTimeRestrictions;
    private TextView appNameView;

    public TimeIsOverAlertActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // TYPE_SYSTEM_ALERT makes the window draw above the blocked app.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        lockedByTimeRestrictions = getIntent().getExtras().getBoolean("locked_by_time_restictions");

        if (lockedByTimeRestrictions) {
            setContentView(R.layout.activity_time_up_dialog);
        } else {
            setContentView(R.layout.activity_blocked_dialog);
        }

        this.setFinishOnTouchOutside(false);
        String appName = getIntent().getExtras().getString("package_name");
        appNameView = (TextView) this.findViewById(R.id.app_name);

        showAppInfo(appName);

        ((Button) TimeIsOverAlertActivity.this.findViewById(R.id.dismiss_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A null package name leaves the app name view as the layout has it. Otherwise the icon, or a
     * default drawable when none is found, sits above a label that falls back to "(unknown)" when
     * the package cannot be resolved.
     */
    private void showAppInfo(String packageName) {
        if (packageName != null) {
            Drawable drawable = BitmapUtils.getAppIcon(this, packageName);
            drawable = drawable == null ? getResources().getDrawable(R.drawable.core_default_app) : drawable;
            // setCompoundDrawables draws using the drawable's bounds, so a 100 dp square is set on
            // it first.
            drawable.setBounds(new Rect(0, 0, DensityUtils.dpToPx(100, this), DensityUtils.dpToPx(100, this)));
            appNameView.setCompoundDrawables(null, drawable, null, null);

            PackageManager packageManager = getApplicationContext().getPackageManager();
            String appName;
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException ignored) {
            }
            appName = appInfo != null ? (String) packageManager.getApplicationLabel(appInfo) : "(unknown)";
            appNameView.setText(appName);
        }
    }

    @Override
    public void onBackPressed() {
        // Disable Back button
    }

    @Override
    public void onPause() {
        // Any Throwable from the app-mode callback is logged so that super.onPause and finish
        // still run.
        try {
            getAppMode().onLockAlertClosed();
        } catch (Throwable e) {
            CrashLogger.logError("TimeIsOverAlertActivity", e);
        }
        super.onPause();
        finish();
    }


    /**
     * The second parameter is stored as the package name that showAppInfo resolves into an icon
     * and a label.
     */
    public static void start(Context context, String appName, boolean isLockedExceedTimeRestrictions) {
        Intent intent = new Intent(context, TimeIsOverAlertActivity.class);
        intent.putExtra("package_name", appName);

        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug("TimeIsOverAlertActivity", "Starting TimeIsOverAlertActivity , show time restriction alert - "
                    + isLockedExceedTimeRestrictions);
        }

        intent.putExtra("locked_by_time_restictions", isLockedExceedTimeRestrictions);
        // Starting from a non-activity context needs a new task, and CLEAR_TASK empties that task
        // first.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
