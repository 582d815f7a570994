/*
 * Shows a full-screen block once the device's time limit is used up; start() launches it with no
 * extras, so only the core controller decides whether it stays. onCreate hides the system bars,
 * inflates one fixed layout, and requests finish if the core reports no time-limit block. It then
 * subscribes to EventBus so that a LockCloseEvent with no mode, or with a
 * DeviceTimeLimitRestriction, closes the screen. Each resume and pause posts a LockReportEvent
 * built from a new DeviceTimeLimitRestriction, every pause finishes the screen, and back is
 * ignored.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.SetAdminPasscodeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.admin.AdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import de.greenrobot.event.EventBusException;

import java.util.Arrays;
import java.util.HashSet;

import androidx.core.app.ActivityCompat;
import unnamed.CrashLogger;
import unnamed.DeviceTimeLimitRestriction;
import unnamed.EnterAdminPasscodeDialogBuilder;
import unnamed.LocationPermissionHelper;
import unnamed.LockCloseEvent;
import unnamed.LockReportEvent;
import unnamed.LogDispatcher;
import de.greenrobot.event.EventBus;
import unnamed.RotateAnimationHelper;
import unnamed.ScreenLockManager;
import unnamed.SystemErrorViewsBuilder;
import unnamed.Toaster;

public class DeviceTimeLimitsIsUpActivity extends TargetBaseActivity
        implements EnterAdminPasscodeDialogBuilder.PasscodeEnteredListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Holds the block_menu button from activity_device_time_limit_is_up after it has been wired to
     * menuClickListener.
     */
    private ImageButton menuButton;
    /**
     * Set just before an event-driven finish, so that onPause leaves out the PAUSED report.
     */
    private boolean finishedByEvent = false;
    @SuppressWarnings("FieldCanBeLocal")
    private View.OnClickListener menuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showOverflowMenu(v);
        }
    };
    /**
     * Built at the end of onCreate; the wi_fi_settings item and the permission callback use it.
     */
    private LocationPermissionHelper permissionHelper;

    public DeviceTimeLimitsIsUpActivity()
    {
        super(true);
    }

    public static void start(Context context)
    {
        if (LogDispatcher.isTypeEnabled(Log.INFO))
        {
            LogDispatcher.debug(Log.INFO, "DeviceTimeLimitsIsUpActivity", "startActivity()");
        }
        Intent intent = new Intent(context, DeviceTimeLimitsIsUpActivity.class);
        // NEW_TASK allows a start from a non-activity context. CLEAR_TOP drops activities above an
        // existing instance, EXCLUDE_FROM_RECENTS hides the task from recents, and TASK_ON_HOME
        // puts home behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivity(intent);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 0 is acted on. The first entry that is a location permission and has
        // been granted calls requestLocationAccess again, and a cancelled dialog with empty arrays
        // does nothing.
        switch (requestCode)
        {
            case 0:
            {
                final HashSet<String> grantedPermissions = new HashSet<>(Arrays.asList(LocationPermissionHelper.locationPermissions));

                // Any granted location permission is enough to continue
                for (int i = 0; i < permissions.length; i++)
                {
                    if (grantedPermissions.contains(permissions[i])
                        && (grantResults[i] == PackageManager.PERMISSION_GRANTED))
                    {
                        permissionHelper.requestLocationAccess();
                        return;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int flags = getWindow().getDecorView().getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // We use this to hide the navigation bar.
            flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // And this to keep the status bar hidden as well.
            flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Greater than JELLY_BEAN_MR2 means API 19 and above, the same threshold as KITKAT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        { // And this to keep the immersive mode on and stable.
            flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Unlike the scheduled-block screen, this one sets its layout every time, so block_menu is
        // present before it is wired.
        setContentView(R.layout.activity_device_time_limit_is_up);
        menuButton = (ImageButton) findViewById(R.id.block_menu);
        menuButton.setOnClickListener(menuClickListener);

        // The core controller decides whether the time limit still blocks; if it does not, a
        // finish is requested.
        if (!getAppMode().isDeviceTimeLimitBlocking())
        {
            finish();
        }
        // A registration failure is only logged, and the screen then cannot be closed through
        // LockCloseEvent.
        try
        {
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }
        catch (EventBusException ignore)
        {
            CrashLogger.logDebug("DeviceTimeLimitsIsUpActivity", ignore);
        }

        permissionHelper = new LocationPermissionHelper(this);
    }

    /**
     * Close events for other kinds of restriction leave this screen open.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(LockCloseEvent event)
    {
        if ((event.getLockMode() == null) || (event.getLockMode() instanceof DeviceTimeLimitRestriction))
        {
            finishedByEvent = true;
            finish();
        }
    }

    private void showOverflowMenu(View v)
    {
        final PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.block_activity_menu);
        final Menu menu = popupMenu.getMenu();
        // Read each time the menu opens, so only one of the admin item and the passcode-setup item
        // is shown, matching whether a passcode exists now.
        boolean canShowSetPasscode = getAppMode().hasNoAdminPasscode();
        menu.findItem(R.id.admin_mode).setVisible(!canShowSetPasscode);
        menu.findItem(R.id.set_passcode).setVisible(canShowSetPasscode);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.admin_mode:
                    {
                        new EnterAdminPasscodeDialogBuilder(DeviceTimeLimitsIsUpActivity.this,
                                                            DeviceTimeLimitsIsUpActivity.this)
                                .create().show();
                        break;
                    }
                    case R.id.set_passcode:
                    {
                        SetAdminPasscodeActivity.launch(DeviceTimeLimitsIsUpActivity.this, false);
                        return true;
                    }
                    case R.id.refresh:
                    {
                        // Starts the spin on btn_refresh_block_state and hands the same view to
                        // SystemErrorViewsBuilder.hideRefreshIconDelayed.
                        final ImageView refreshView = (ImageView) findViewById(R.id.btn_refresh_block_state);
                        RotateAnimationHelper.startSpin(refreshView);

                        SystemErrorViewsBuilder.hideRefreshIconDelayed(refreshView);
                        return true;
                    }
                    case R.id.wi_fi_settings:
                    {
                        permissionHelper.requestLocationAccess();
                        return true;
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * On a valid passcode, opening admin mode pauses this screen, which then finishes itself, and
     * the access is reported afterwards. On a wrong passcode, a toast is shown and the block
     * stays.
     */
    @Override
    public void onPasscodeEntered(String passcode)
    {
        if (getAppMode().isValidPasscode(passcode))
        {
            final Intent adminActivity = new Intent(this, AdminModeActivity.class);
            startActivity(adminActivity);

            getAppMode().reportAdminModeAccessed();
        }
        else
        {
            Toaster.showLongToast(this, R.string.msg_invalid_password);
        }
    }

    /**
     * Every pause finishes the screen; unless an event closed it, a PAUSED report with the current
     * elapsedRealtime is posted first.
     */
    @Override
    public void onPause()
    {
        if (!finishedByEvent)
        {
            EventBus.getDefault().post(new LockReportEvent(new DeviceTimeLimitRestriction(), ScreenLockManager.LockEventType.PAUSED, 0, SystemClock.elapsedRealtime(), "DeviceTimeLimitsIsUpActivity"));
        }
        super.onPause();
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs after the base class's redirect check, and the RESUMED report, with -1 as its
        // time, is posted even when that check has finished the activity.
        EventBus.getDefault().post(new LockReportEvent(new DeviceTimeLimitRestriction(), ScreenLockManager.LockEventType.RESUMED, 0, -1, "DeviceTimeLimitsIsUpActivity"));
    }

    /**
     * The default handler, which would finish the activity, is never called, so the screen can
     * only be left through a pause, a close event or the redirect.
     */
    @Override
    public void onBackPressed()
    {
        //Indicate that we do not want to go back so block user from it!!!
    }

    @Override
    public void onDestroy()
    {
        // Matches the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
