/*
 * Full-screen block screen shown while a dinner-time or take-a-break restriction runs. startBreak
 * packs the remaining time, the last pause time and the restriction into an intent. On each
 * resume, readIntent copies these into fields and updateView picks a layout, subtracts the time
 * passed since the pause and starts a one-second BreakCountdownTimer. Progress goes out as
 * LockReportEvents on the default EventBus: RESUMED on resume, TIME_UPDATED on start and every 30
 * seconds, PAUSED on pause, and TIME_IS_OVER when the count runs out. A LockCloseEvent for a
 * matching or null lock mode ends the screen, and every onPause also finishes it.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.block;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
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
import java.util.Set;

import unnamed.CrashLogger;
import unnamed.DinnerTimeRestriction;
import unnamed.EnterAdminPasscodeDialogBuilder;
import de.greenrobot.event.EventBus;
import unnamed.LocationPermissionHelper;
import unnamed.LockCloseEvent;
import unnamed.LockReportEvent;
import unnamed.LogDispatcher;
import unnamed.NoRestriction;
import androidx.core.app.ActivityCompat;
import unnamed.RotateAnimationHelper;
import unnamed.ScreenLockManager;
import unnamed.SystemErrorViewsBuilder;
import unnamed.TakeABreakRestriction;
import unnamed.Toaster;
import unnamed.UsageRestriction;

public final class TakeABreakActivity
        extends TargetBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        EnterAdminPasscodeDialogBuilder.PasscodeEnteredListener {

    private static final String TAG = "TakeABreakActivity";
    private static final String EXTRA_IS_NEW_COMMAND = "new_command";
    private static final String EXTRA_REMAINING_TIME = "remaining_time_millis";
    private static final String EXTRA_DEVICE_BREAK = "device_break";
    /**
     * Key for the elapsedRealtime value at which the break was paused; readIntent returns it and
     * updateView subtracts the time passed since then, while 0 means no adjustment.
     */
    private static final String EXTRA_LAST_PAUSE_TIME = "last_pause_time";
    private TextView messageView;
    private TextView remainingTimeView;
    private ImageButton menuButton;
    /**
     * Restriction on show: its type picks the layout in updateView and it rides along in every
     * LockReportEvent; if it is still null after readIntent the screen finishes.
     */
    private UsageRestriction deviceBreak;
    /**
     * Milliseconds left in the break: taken from the intent, corrected for pause time, refreshed
     * on each tick and set to 0 when the break ends or is closed; PAUSED and RESUMED reports are
     * only sent while it is above 0.
     */
    private long remainingMillis = 0l;
    private BreakCountdownTimer countdownTimer;
    /**
     * Taken from the restriction's getTypeName; when it is empty the layouts show their own
     * default string instead.
     */
    private String message;
    private LocationPermissionHelper permissionHelper;

    public TakeABreakActivity() {
        super(true);
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only request code 0 is handled; any other result is ignored.
        switch (requestCode) {
            case 0: {
                // Request location access as soon as any location permission is granted.
                Set<String> requestPermissions = new HashSet<>(Arrays.asList(LocationPermissionHelper.locationPermissions));

                // Walks permissions and grant results by the same index and stops at the first
                // granted location permission, so requestLocationAccess runs at most once per
                // callback; e.g. results [denied, granted] trigger it at index 1.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    boolean locationPermission = requestPermissions.contains(permission);

                    if (locationPermission && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.requestLocationAccess();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Toggle the navigation bar, status bar and sticky immersive flags
        int flags = getWindow().getDecorView().getSystemUiVisibility();

        // Each flag is added only from the API level that introduced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            flags = flags ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = flags ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = flags ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // Placeholder layout; updateView swaps in the right one once the restriction type is known
        // from the intent.
        setContentView(R.layout.activity_dinner_time);

        // EventBus throws when the same subscriber registers twice, hence the isRegistered check;
        // any other registration failure is logged instead of crashing the screen.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            CrashLogger.logDebug(TAG, e);
        }

        permissionHelper = new LocationPermissionHelper(this);
    }

    public void onEvent(LockCloseEvent mode) {
        // Lock modes other than dinner time or take a break are ignored here.
        if (mode.getLockMode() == null || mode.getLockMode() instanceof DinnerTimeRestriction || mode.getLockMode() instanceof TakeABreakRestriction) {

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            // Zeroing the count before finish keeps the onPause that follows from posting a PAUSED
            // report.
            remainingMillis = 0l;
            finish();
        }
    }

    @Override
    public void onPause() {
        // The timer is stopped because the screen is about to finish; the count left is then
        // reported together with the current elapsedRealtime, the same pair that startBreak takes
        // as remaining time and last pause time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (remainingMillis > 0) {
            EventBus.getDefault().post(new LockReportEvent(
                    deviceBreak, ScreenLockManager.LockEventType.PAUSED, remainingMillis, SystemClock.elapsedRealtime(), TAG));
        }
        super.onPause();
        // The block screen is never kept in the background; every pause closes it.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // remainingMillis still holds the count from before readIntent, so a freshly created
        // screen, whose count is 0, sends no RESUMED; -1 marks that no pause time goes with it.
        if (remainingMillis > 0) {
            EventBus.getDefault().post(new LockReportEvent(deviceBreak, ScreenLockManager.LockEventType.RESUMED, remainingMillis, -1l, TAG));
        }
        updateView(readIntent());
    }

    /**
     * With no intent the remaining time reads as -1 and leaves remainingMillis as it was, while an
     * intent without the extra gives 0. Clearing the intent afterwards consumes it, so a later
     * resume without onNewIntent keeps the current fields.
     */
    private long readIntent() {
        Intent intent = getIntent();
        long lastPauseTime = intent != null ? intent.getLongExtra(EXTRA_LAST_PAUSE_TIME, 0) : 0;
        long remainingTime = intent != null ? intent.getLongExtra(EXTRA_REMAINING_TIME, 0) : -1;
        if (remainingTime >= 0) {
            remainingMillis = remainingTime;
        }
        if (intent != null) {
            deviceBreak = (UsageRestriction) intent.getSerializableExtra(EXTRA_DEVICE_BREAK);
            if (deviceBreak != null) {
                message = deviceBreak.getTypeName();
            }
        }
        if (intent != null) {
            setIntent(null);
        }
        // finish() does not stop onResume, which still goes on to call updateView.
        if (deviceBreak == null) {
            finish();
        }
        return lastPauseTime;
    }

    /**
     * Only the dinner-time layout has a remaining-time view, and onTick writes to it only for that
     * restriction type.
     */
    private void updateView(long lastPauseTime) {
        if (deviceBreak instanceof DinnerTimeRestriction) {
            setContentView(R.layout.activity_dinner_time);
            menuButton = (ImageButton) findViewById(R.id.block_menu);
            menuButton.setOnClickListener(menuClickListener);

            messageView = (TextView) findViewById(R.id.block_message);
            messageView.setText(!TextUtils.isEmpty(message) ? message : getString(R.string.dinnertime_desc));
            remainingTimeView = (TextView) findViewById(R.id.remaining_time);

        } else if (deviceBreak instanceof TakeABreakRestriction) {

            setContentView(R.layout.activity_take_a_break);
            menuButton = (ImageButton) findViewById(R.id.block_menu);
            menuButton.setOnClickListener(menuClickListener);

            messageView = (TextView) findViewById(R.id.block_message);
            messageView.setText(!TextUtils.isEmpty(message) ? message : getString(R.string.take_a_break_message));

        } else if (deviceBreak instanceof NoRestriction) {

            // finish() does not stop this method, so it returns here. Otherwise remainingMillis
            // would be 0 below and the else branch would call endBreak again.
            endBreak();
            finish();
            return;
        }


        // Example: 600000 ms left, paused at elapsedRealtime 1000000, resumed at 1120000, so
        // 600000 − 120000 = 480000 ms remain; a gap longer than the count leaves it at or below 0
        // and ends the break.
        if (lastPauseTime > 0) {
            remainingMillis -= SystemClock.elapsedRealtime() - lastPauseTime;
        }

        // Any earlier timer is cancelled so two never tick at once; the new one counts down from
        // the corrected value, and the current value is reported straight away.
        if (remainingMillis > 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new BreakCountdownTimer(remainingMillis, 1000);
            countdownTimer.start();
            redirectToInitialSetup();
        } else {
            endBreak();
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMenu(v);
        }
    };

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.inflate(R.menu.block_activity_menu);
        Menu menuItems = menu.getMenu();

        boolean passcodeEmpty = getAppMode().isPasscodeEmpty();

        // Admin mode is offered only once a passcode exists and setting a passcode only while it
        // is empty, so exactly one of the two items shows.
        menuItems.findItem(R.id.admin_mode).setVisible(!passcodeEmpty);
        menuItems.findItem(R.id.set_passcode).setVisible(passcodeEmpty);


        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.refresh:
                        // Spins the icon while the core asks the server and checks again, and
                        // hides it after a delay.
                        ImageView icon = (ImageView) findViewById(R.id.btn_refresh_block_state);
                        RotateAnimationHelper.startSpin(icon);
                        SystemErrorViewsBuilder.hideRefreshIconDelayed(icon);
                        return true;
                    case R.id.set_passcode:
                        SetAdminPasscodeActivity.launch(TakeABreakActivity.this, false);
                        return true;
                    case R.id.admin_mode:
                        new EnterAdminPasscodeDialogBuilder(TakeABreakActivity.this, TakeABreakActivity.this).create().show();
                        return true;
                    case R.id.wi_fi_settings:
                        // The location access requested here is also requested again from
                        // onRequestPermissionsResult after a location permission is granted.
                        permissionHelper.requestLocationAccess();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        menu.show();
    }

    @Override
    public void onPasscodeEntered(String enteredCode) {
        // A correct passcode opens admin mode and tells the app mode it has started; a wrong one
        // only shows a toast and leaves the block screen up.
        if (getAppMode().checkPasscode(enteredCode)) {
            Intent intent = new Intent(this, AdminModeActivity.class);
            startActivity(intent);
            getAppMode().onAdminModeStarted();
        } else {
            Toaster.showLongToast(this, R.string.msg_invalid_password);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the next onResume read the new break values instead of the
        // already consumed ones.
        setIntent(intent);
    }

    /**
     * Reached from the timer's onFinish and from updateView; zeroing the count first keeps the
     * onPause caused by finish from posting PAUSED after TIME_IS_OVER.
     */
    private void endBreak() {
        remainingMillis = 0l;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        EventBus.getDefault().post(new LockReportEvent(deviceBreak, ScreenLockManager.LockEventType.TIME_IS_OVER, 0l, -1, TAG));
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering ends delivery of LockCloseEvents to this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

    }

    /**
     * NEW_TASK lets non-activity contexts start the screen, CLEAR_TOP removes activities above an
     * existing instance, EXCLUDE_FROM_RECENTS keeps it out of the recents list, and TASK_ON_HOME
     * returns to the home screen when the task ends.
     */
    public static void startBreak(Context context,
                                  long remainingTimeMillis, long lastPauseTime, UsageRestriction deviceBreak, boolean isNewCommand) {
        Intent intent = new Intent(context, TakeABreakActivity.class);
        if (LogDispatcher.isTypeEnabled(4)) {
            LogDispatcher.debug(4, TAG, "startActivity() : DeviceBreak = [" + deviceBreak.getClass().getSimpleName() + ", "
                    + remainingTimeMillis + ", " + lastPauseTime + ", " + isNewCommand + "]");
        }
        intent.putExtra(EXTRA_REMAINING_TIME, remainingTimeMillis);
        intent.putExtra(EXTRA_LAST_PAUSE_TIME, lastPauseTime);
        intent.putExtra(EXTRA_DEVICE_BREAK, deviceBreak);
        intent.putExtra(EXTRA_IS_NEW_COMMAND, isNewCommand);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivity(intent);
    }

    /**
     * An inner class, so its callbacks can update remainingMillis, the remaining-time view and
     * endBreak on the activity.
     */
    public class BreakCountdownTimer extends CountDownTimer {

        public BreakCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            endBreak();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;

            // Example: 125000 ms gives 125 s, so minutes 2 and seconds 5, shown as "2min 5sec";
            // 45000 ms gives minutes 0, shown as "45sec".
            long minutes = (millisUntilFinished / 1000) / 60;
            long seconds = (millisUntilFinished / 1000) % 60;

            //Redirect timer time to usage controller each 30sec
            if ((millisUntilFinished / 1000) % 30 == 0) {
                redirectToInitialSetup();
            }

            if (deviceBreak instanceof DinnerTimeRestriction) {
                if (minutes > 0) {
                    remainingTimeView.setText(TextUtils.concat(String.valueOf(minutes),
                            Html.fromHtml("<small>min </small>"), String.valueOf(seconds),
                            Html.fromHtml("<small>sec</small>")));
                } else {
                    remainingTimeView.setText(TextUtils.concat(String.valueOf(seconds),
                            Html.fromHtml("<small>sec</small>")));
                }
            }
        }
    }

    /**
     * Posts TIME_UPDATED with the current count and the current elapsedRealtime, the same pair
     * that a PAUSED report carries.
     */
    public void redirectToInitialSetup() {
        EventBus.getDefault().post(new LockReportEvent(
                deviceBreak, ScreenLockManager.LockEventType.TIME_UPDATED, remainingMillis, SystemClock.elapsedRealtime(), TAG));
    }
}
