/*
 * Shows a full-screen lock screen for a scheduled block restriction, which start() passes as a
 * Serializable under the "device_break" extra. onCreate hides the system bars, builds the layout
 * that fits the restriction's mode, asks the core controller whether the break may start, and
 * subscribes to EventBus. Once subscribed, a LockCloseEvent that has no lock mode or carries a
 * scheduled block closes the screen. Each resume and pause posts a LockReportEvent, and every
 * pause finishes the activity, so start() has to run again to bring the screen back. The overflow
 * menu offers passcode-protected admin mode, passcode setup, a refresh spinner and location
 * access.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.SetAdminPasscodeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.admin.AdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import de.greenrobot.event.EventBusException;

import java.util.Arrays;
import java.util.HashSet;

import androidx.core.app.ActivityCompat;
import unnamed.CrashLogger;
import unnamed.EnterAdminPasscodeDialogBuilder;
import unnamed.LocationPermissionHelper;
import unnamed.LockCloseEvent;
import unnamed.LockReportEvent;
import unnamed.LogDispatcher;
import de.greenrobot.event.EventBus;
import unnamed.RotateAnimationHelper;
import unnamed.ScheduledBlockRestriction;
import unnamed.ScreenLockManager;
import unnamed.SystemErrorViewsBuilder;
import unnamed.Toaster;
import unnamed.UsageRestriction;

public class BlockDeviceActivity extends TargetBaseActivity
        implements EnterAdminPasscodeDialogBuilder.PasscodeEnteredListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Set just before an event-driven finish, so that onPause skips the PAUSED report for a close
     * the lock logic asked for itself.
     */
    private boolean finishedByEvent = false;
    /**
     * Holds the restriction's type name; when this is empty, each layout falls back to its own
     * string resource.
     */
    private String breakMessage;
    /**
     * Stays null if the start intent carried no restriction, and in that case null is what
     * canStartBreak and the lock reports receive.
     */
    private UsageRestriction deviceBreak;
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
     * Created only in the onCreate branch that keeps the screen; the wi_fi_settings menu item and
     * the permission callback both use it.
     */
    private LocationPermissionHelper permissionHelper;

    public BlockDeviceActivity()
    {
        super(true);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 0 is handled. The two arrays are read in parallel, and if nothing
        // matches, including the empty arrays a cancelled dialog returns, nothing happens.
        switch (requestCode)
        {
            case 0:
            {
                // Holds every location permission name; the loop looks up each result's permission
                // name in this set.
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
        // Window features have to be requested before any content is added, and that happens later
        // in showBreakLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int flags = getWindow().getDecorView().getSystemUiVisibility();

        // Each system-UI flag is guarded by the API level that introduced it: hide-navigation at
        // 14, fullscreen at 16 and immersive sticky at 19.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        { // And this to keep the immersive mode on and stable.
            flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);

        final Intent startIntent = getIntent();
        // If the extra is missing, both deviceBreak and breakMessage stay null.
        final UsageRestriction deviceBreak = (UsageRestriction) startIntent.getSerializableExtra("device_break");

        if (deviceBreak != null)
        {
            this.breakMessage = deviceBreak.getTypeName();
            this.deviceBreak = deviceBreak;
        }
        // The OR short-circuits, so with no restriction no layout is set. With a restriction, its
        // mode picks and builds the layout, and an unrecognised mode finishes at once. For
        // example, a STUDY_TIME restriction inflates studytime_layout and then goes on to the
        // canStartBreak check.
        if ((this.deviceBreak == null) || showBreakLayout(this.deviceBreak))
        {
            if (!getAppMode().canStartBreak(this.deviceBreak))
            {
                finish();
            }

            // A registration failure is only logged, and the screen then stays open without being
            // closable through LockCloseEvent.
            try
            {
                if (!EventBus.getDefault().isRegistered(this))
                {
                    EventBus.getDefault().register(this);
                }
            }
            catch (EventBusException ignore)
            {
                CrashLogger.logDebug("BlockDeviceActivity", ignore);
            }

            permissionHelper = new LocationPermissionHelper(this);
        }
        else
        {
            finish();
        }
    }

    /**
     * EventBus calls this through its onEvent naming convention. Close events for other kinds of
     * restriction leave this screen open.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(LockCloseEvent event)
    {
        if ((event.getLockMode() == null) || (event.getLockMode() instanceof ScheduledBlockRestriction))
        {
            finishedByEvent = true;
            finish();
        }
    }

    /**
     * Each of the three modes inflates its own layout and fills block_message with breakMessage or
     * a fallback: come_back_soon for bed time and scheduled break, come_back_later for study time.
     * After the switch, the shared header takes the restriction's title. The false result for
     * other modes leaves the content view untouched.
     */
    private boolean showBreakLayout(UsageRestriction deviceBreak)
    {
        final ScheduledBlockRestriction restriction = (ScheduledBlockRestriction) deviceBreak;
        switch (restriction.getMode())
        {
            case BED_TIME:
            {
                setContentView(R.layout.break_bed_time_layout);
                ((TextView) findViewById(R.id.block_message)).
                        setText(!TextUtils.isEmpty(breakMessage) ? breakMessage : getString(R.string.come_back_soon));
                break;
            }
            case STUDY_TIME:
            {
                setContentView(R.layout.studytime_layout);
                ((TextView) findViewById(R.id.block_message)).
                        setText(!TextUtils.isEmpty(breakMessage) ? breakMessage : getString(R.string.come_back_later));
                break;
            }
            case SCHEDULED_BREAK:
            {
                setContentView(R.layout.scheduled_break_layout);
                ((TextView) findViewById(R.id.block_message)).
                        setText(!TextUtils.isEmpty(breakMessage) ? breakMessage : getString(R.string.come_back_soon));
                break;
            }
            default:
            {
                return false;
            }
        }
        ((TextView) findViewById(R.id.device_time_up_header)).setText(restriction.getTitle());
        ((ImageButton) findViewById(R.id.block_menu)).setOnClickListener(menuClickListener);
        return true;
    }


    /**
     * The core controller is asked about the admin passcode each time the menu opens, so a
     * passcode set in the meantime changes which item shows on the next open.
     */
    private void showOverflowMenu(View view)
    {
        final PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.block_activity_menu);
        Menu menu = popupMenu.getMenu();
        // Exactly one of admin_mode and set_passcode is visible: admin_mode when there is an admin
        // passcode, set_passcode when there is none.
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
                        // Passing this activity as the listener makes the dialog report the
                        // entered text through onPasscodeEntered.
                        new EnterAdminPasscodeDialogBuilder(BlockDeviceActivity.this,
                                                            BlockDeviceActivity.this)
                                .create().show();
                        return true;
                    }
                    case R.id.set_passcode:
                    {
                        SetAdminPasscodeActivity.launch(BlockDeviceActivity.this, false);
                        return true;
                    }
                    case R.id.refresh:
                    {
                        // The spin starts on btn_refresh_block_state, and the same view is then
                        // handed to SystemErrorViewsBuilder.hideRefreshIconDelayed.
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
                // Unknown item ids return false, so the popup does not treat the click as handled.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * The PAUSED report carries the current elapsedRealtime as its time value, while the RESUMED
     * report carries -1. Finishing on every pause means the screen never waits stopped in the back
     * stack.
     */
    @Override
    public void onPause()
    {
        if (!finishedByEvent)
        {
            EventBus.getDefault().post(new LockReportEvent(deviceBreak, ScreenLockManager.LockEventType.PAUSED, 0, SystemClock.elapsedRealtime(), "BlockDeviceActivity"));
        }
        super.onPause();
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This is posted after super.onResume, where the base class's redirect check may already
        // have called finish, and the report is sent in that case too.
        EventBus.getDefault().post(new LockReportEvent(deviceBreak, ScreenLockManager.LockEventType.RESUMED, 0, -1, "BlockDeviceActivity"));
    }

    /**
     * An intent that arrives with a restriction rebuilds the layout through showBreakLayout;
     * without one, the current screen stays as it is.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        final UsageRestriction deviceBreak = (UsageRestriction) intent.getSerializableExtra("device_break");
        if (deviceBreak != null)
        {
            showBreakLayout(deviceBreak);
        }
    }

    /**
     * Base handler for starting this activity.
     */
    public static void start(Context context, UsageRestriction deviceBreak)
    {
        // The log string is built only when INFO logging is enabled.
        if (LogDispatcher.isTypeEnabled(Log.INFO))
        {
            LogDispatcher.debug(Log.INFO, "BlockDeviceActivity", "startActivity() : DeviceBreak = [" + deviceBreak.getClass().getSimpleName() + ", " + ((ScheduledBlockRestriction) deviceBreak).getBreakId() + ", " + deviceBreak.typeKey() + ", " + ((ScheduledBlockRestriction) deviceBreak).getAppIds() + "]");
        }
        final Intent intent = new Intent(context, BlockDeviceActivity.class);
        intent.putExtra("device_break", deviceBreak);
        // NEW_TASK allows a start from a non-activity context. CLEAR_TOP removes activities above
        // an existing instance, EXCLUDE_FROM_RECENTS keeps the task out of recents, and
        // TASK_ON_HOME places home behind it, so leaving returns to the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy()
    {
        // Matches the registration in onCreate, so the bus no longer holds this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On a valid passcode, starting AdminModeActivity pauses this screen, and onPause then
     * finishes it; the access is reported to the core after the start. On an invalid passcode,
     * only a toast is shown and the block stays.
     */
    @Override
    public void onPasscodeEntered(String passcode)
    {
        if (getAppMode().isValidPasscode(passcode))
        {
            final Intent intent = new Intent(BlockDeviceActivity.this, AdminModeActivity.class);
            startActivity(intent);

            getAppMode().reportAdminModeAccessed();
        }
        else
        {
            Toaster.showLongToast(this, R.string.msg_invalid_password);
        }
    }
}
