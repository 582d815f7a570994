/*
 * Shows the child's daily usage summary: an animated cyclist and tree whose speed depends on a
 * minutes value, the time left, and the most-used app from the current break. onResume sends the
 * user to the privacy-policy alert if the policy is not yet confirmed. Otherwise it registers with
 * EventBus and calls loadSummary, which refreshes the header and starts a ReportLoadTask on a
 * single-thread executor. refreshUi re-posts itself every 30 seconds through the main-looper
 * handler until onPause removes it. A RestrictionCountdown updates a banner while restrictions are
 * paused. A settings popup leads to admin mode after passcode entry, to passcode setup, or to
 * location access.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.reports;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.SetAdminPasscodeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.admin.AdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.privacy.KidPrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppPreferences2;
import unnamed.BitmapUtils;
import unnamed.ToggleEvent;
import unnamed.CrashLogger;
import unnamed.DensityUtils;
import unnamed.EnterAdminPasscodeDialogBuilder;
import unnamed.LocationPermissionHelper;
import unnamed.SafeRunnable;
import unnamed.ServerSyncEvent;
import unnamed.TimeUtils;
import unnamed.Toaster;
import unnamed.UsageRecord;
import de.greenrobot.event.EventBus;
import androidx.core.app.ActivityCompat;

public class ReportSummaryActivity extends TargetBaseActivity implements
        EnterAdminPasscodeDialogBuilder.PasscodeEnteredListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private final static String TAG = ReportSummaryActivity.class.getSimpleName();
    private static final String STATE_IN_PROGRESS = "in_progress";
    /**
     * Single thread, so report load tasks run one at a time in the order they were submitted;
     * onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so refreshTask posted here runs refreshUi on the UI thread.
     */
    private Handler handler;
    private RefreshTask refreshTask;
    private AsyncTask<Void, Void, UsageSnapshot> loadTask;
    private UsageSnapshot usageSnapshot;
    private BicycleLevel bicycleLevel;
    private ProgressDialog progressDialog;
    private AnimationDrawable bicycleAnimation = null;
    private Animation treeAnimation = null;
    /**
     * True from a load task's onPreExecute until its onPostExecute, and saved in the instance
     * state so a recreated activity shows the progress dialog again.
     */
    private boolean inProgress = false;
    /**
     * Milliseconds until the restrictions pause ends, as last set by bindViews or a countdown
     * tick; a ToggleEvent that re-enables restrictions sets it to zero.
     */
    private long remainingMillis = 0;

    private TextView todayNoLimitText;
    private TextView reportTimeLeft;
    private ImageView bicycleGuyImage;
    private TextView mostUsedAppName;
    private TextView mostUsedAppDuration;
    private TextView mostUsedAppTimes;
    private ImageView mostUsedAppImage;
    private LinearLayout mostUsedAppSection;
    private ImageView treeImage;
    private RelativeLayout noDataBox;
    private Button noDataMoreButton;
    private TextView noDataTextView;
    private TextView restrictionsEnabledText;
    private RestrictionCountdown restrictionCountdown;

    private LocationPermissionHelper permissionHelper;

    public ReportSummaryActivity() {
        super(true);
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only request code 0 is handled. If any returned location permission was granted (result
        // 0), location access is requested again and the loop stops; for example, results {denied,
        // granted} for two location permissions still trigger it once.
        if (i == 0) {
            HashSet hashSet = new HashSet(Arrays.asList(LocationPermissionHelper.locationPermissions));
            for (int i2 = 0; i2 < strArr.length; i2++) {
                if (hashSet.contains(strArr[i2]) && iArr[i2] == 0) {
                    permissionHelper.requestLocationAccess();
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report_summary);

        refreshTask = new RefreshTask();

        bindViews();
        setupProgressDialog();
        ensureHandler();

        // The saved flag brings back a load that was running when the activity was recreated, so
        // the dialog reappears at once.
        if (bundle != null) {
            inProgress = bundle.getBoolean(STATE_IN_PROGRESS);
        }

        if (inProgress) {
            showProgress();
        }

        permissionHelper = new LocationPermissionHelper(this);
    }

    private void bindViews() {
        // Both the most-used-app box and the no-data button open ReportTabsActivity and finish
        // this one.
        RelativeLayout mostUsedAppBox = (RelativeLayout) findViewById(R.id.most_used_app_box);
        mostUsedAppBox.setOnClickListener(reportTabsClickListener);
        bicycleGuyImage = (ImageView) findViewById(R.id.report_bicycle_guy_image);
        todayNoLimitText = (TextView) findViewById(R.id.report_today_nolimit);
        reportTimeLeft = (TextView) findViewById(R.id.report_time_left);
        mostUsedAppImage = (ImageView) findViewById(R.id.most_used_app_image);
        mostUsedAppTimes = (TextView) findViewById(R.id.most_used_app_times);
        mostUsedAppName = (TextView) findViewById(R.id.most_used_app_name);
        mostUsedAppDuration = (TextView) findViewById(R.id.most_used_app_duration);
        mostUsedAppSection = (LinearLayout) findViewById(R.id.most_used_app_section);
        treeImage = (ImageView) findViewById(R.id.report_tree);
        noDataBox = (RelativeLayout) findViewById(R.id.no_data_box);
        noDataTextView = (TextView) findViewById(R.id.no_data_textview);
        noDataMoreButton = (Button) findViewById(R.id.no_data_more_button);
        noDataMoreButton.setOnClickListener(reportTabsClickListener);

        restrictionsEnabledText = (TextView) findViewById(R.id.restrictions_enabled_tv);
        // The banner is shown only while restrictions are paused, and tapping it asks for the
        // admin passcode.
        if (getAppMode().isRestrictionsPausedNow()) {
            restrictionsEnabledText.setVisibility(View.VISIBLE);
            restrictionsEnabledText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPasscodeDialog();
                }
            });
            // Any earlier countdown is cancelled so that two timers never update the same banner.
            if (restrictionCountdown != null) {
                restrictionCountdown.cancel();
            }
            // Time left in the pause. For example, a pause ending 90000 ms from now gives ticks
            // near 90, 60 and 30 seconds, then onFinish hides the banner.
            remainingMillis = getAppMode().getRestrictionsPausedTimestamp() - System.currentTimeMillis();
            // With less than one 30-second interval left, the timer may reach onFinish without any
            // onTick, so the text is set here directly.
            if (remainingMillis < 30000L) {
                restrictionsEnabledText.setText(TimeUtils.formatDuration(this, remainingMillis));
            }
            restrictionCountdown = new RestrictionCountdown(remainingMillis, 30000L);
            restrictionCountdown.start();
        }

        ImageButton settingsButton = (ImageButton) findViewById(R.id.kid_settings_btn);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ReportSummaryActivity.this, view);
                popupMenu.inflate(R.menu.kid_settings_menu);
                Menu menu = popupMenu.getMenu();
                boolean hasNoAdminPasscode = getAppMode().hasNoAdminPasscode();
                // Exactly one of these two items is visible. Admin mode shows only when an admin
                // passcode exists, and set passcode shows only when none does.
                menu.findItem(R.id.admin_mode).setVisible(!hasNoAdminPasscode);
                menu.findItem(R.id.set_passcode).setVisible(hasNoAdminPasscode);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Returning true marks the item as handled, and the Wi-Fi item goes
                        // through the location permission helper.
                        switch (menuItem.getItemId()) {
                            case R.id.admin_mode:
                                showPasscodeDialog();
                                return true;
                            case R.id.set_passcode:
                                SetAdminPasscodeActivity.launch(ReportSummaryActivity.this, false);
                                return true;
                            case R.id.wi_fi_settings:
                                permissionHelper.requestLocationAccess();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Finishing after the start takes the summary off the back stack, so back from the tabs does
     * not return here.
     */
    View.OnClickListener reportTabsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ReportSummaryActivity.this, ReportTabsActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Only an enabled toggle acts on the banner: it stops the countdown, clears the remaining time
     * and hides the banner.
     */
    public void onEvent(ToggleEvent event) {
        if (event.isEnabled()) {
            if (restrictionsEnabledText != null) {
                if (restrictionCountdown != null) {
                    restrictionCountdown.cancel();
                    restrictionCountdown = null;
                }
                remainingMillis = 0;
                restrictionsEnabledText.setVisibility(View.GONE);
            }
        }
    }

    private void showPasscodeDialog() {
        // The activity is also the listener, so the entered text arrives in onPasscodeEntered.
        new EnterAdminPasscodeDialogBuilder(this, this).create().show();
    }

    @Override
    public void onPasscodeEntered(String str) {
        if (getAppMode().isValidPasscode(str)) {
            // A valid passcode opens admin mode, and the parent is told.
            startActivity(new Intent(this, AdminModeActivity.class));
            getAppMode().reportAdminModeAccessed();
        } else {
            // An invalid passcode only shows a toast and leaves the screen as it is.
            Toaster.showLongToast(this, R.string.msg_invalid_password);
        }
    }

    /**
     * The dialog is not cancelable, so the user cannot dismiss it while a report loads; only
     * hideProgress closes it.
     */
    private void setupProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.generating_usage_report));
        this.progressDialog.setCancelable(false);
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
    }


    /**
     * EventBus delivers this on the main thread, so refreshUi can change views directly after each
     * server sync.
     */
    public void onEventMainThread(ServerSyncEvent serverSyncEvent) {
        refreshUi();
    }


    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The flag defaults to false when the bundle lacks the key.
        inProgress = bundle.getBoolean(STATE_IN_PROGRESS, false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(STATE_IN_PROGRESS, inProgress);
        // If onResume returned before loadSummary, loadTask is still null; the exception is caught
        // and logged at debug level. Passing false lets a background step that is already running
        // finish.
        try {
            loadTask.cancel(false);
        } catch (Exception e) {
            CrashLogger.logDebug(TAG, e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        // When the window gains focus, the tree animation and the cyclist drawable that refreshUi
        // prepared are started again.
        if (z) {
            if (treeAnimation != null) {
                treeImage.startAnimation(treeAnimation);
            }
            if (bicycleAnimation != null) {
                bicycleAnimation.start();
            }
        }
    }

    /**
     * Synchronized with hideProgress, and skipped while the activity is finishing so no dialog
     * opens on a closing window; any error from show is swallowed.
     */
    private synchronized void showProgress() {
        try {
            if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Mirrors showProgress: it dismisses only a dialog that is showing, and it swallows errors.
     */
    private synchronized void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences2 preferences = new AppPreferences2();
        // Until the policy is confirmed, the alert opens instead, and neither EventBus
        // registration nor loading happens.
        if (!preferences.getPrivacyPolicyConfirmed()) {
            startActivity(new Intent(this, KidPrivacyPolicyAlertActivity.class));
            return;
        }

        // The check keeps the activity from being registered twice; onPause unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadSummary();
    }

    private void loadSummary() {
        // The header is refreshed at once from current values, before the background load
        // finishes.
        refreshUi();

        if (loadTask != null) {
            // A previous task is cancelled only while a load is still marked in progress, and then
            // with interruption allowed.
            if (inProgress) {
                loadTask.cancel(true);
            }
        }

        // Each call starts a new task, and the single-thread executor queues it behind any earlier
        // one.
        loadTask = new ReportLoadTask();
        loadTask.executeOnExecutor(executor);
    }

    class ReportLoadTask extends AsyncTask<Void, Void, UsageSnapshot> {

        private ReportLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step, so the flag and the dialog are
            // set before any work starts.
            inProgress = true;
            showProgress();
        }

        @Override
        protected UsageSnapshot doInBackground(Void... voidArr) {
            UsageSnapshot usageSnapshot = null;
            // A cancelled task, or a failure while reading the breaks, returns null, which
            // onPostExecute shows as the no-data layout.
            if (!isCancelled()) {
                CoreController appMode = getAppMode();
                try {
                    UsageRecord currentBreak = appMode.getCurrentBreak();
                    UsageRecord nextBreak = appMode.getNextBreak();
                    // The current break fills the most-used-app slot of the snapshot, and the next
                    // break fills the totals slot.
                    usageSnapshot = new UsageSnapshot(currentBreak, nextBreak);
                } catch (Exception e) {
                    CrashLogger.logError(TAG, e);
                }
            }
            return usageSnapshot;
        }

        @Override
        protected void onPostExecute(UsageSnapshot usageSnapshot) {
            super.onPostExecute(usageSnapshot);
            // Cleared before the cancel check, so the flag drops even when the result is ignored.
            inProgress = false;
            if (!isCancelled()) {
                try {
                    if (usageSnapshot != null) {
                        ReportSummaryActivity.this.usageSnapshot = usageSnapshot;
                        mostUsedAppSection.setVisibility(View.VISIBLE);
                        noDataBox.setVisibility(View.GONE);
                        // With data the tree sits at x 0. Without data it is offset by
                        // report_tree_margin and the level-1 cyclist animation runs.
                        treeImage.setX(DensityUtils.toPixels(0, ReportSummaryActivity.this));
                    } else {
                        bicycleGuyImage.setBackgroundResource(R.drawable.ani_bicycle_lv1);
                        int treeMargin = (int) getResources().getDimension(R.dimen.report_tree_margin);
                        treeImage.setX(treeMargin);
                        ((AnimationDrawable) bicycleGuyImage.getBackground()).start();
                        mostUsedAppSection.setVisibility(View.GONE);
                        noDataBox.setVisibility(View.VISIBLE);
                        todayNoLimitText.setText(R.string.report_header_bored);

                        // Debug mode shows the today text and the more button; otherwise the
                        // not-yet text shows without the button.
                        if (getAppMode().isDebugModeEnabled()) {
                            noDataTextView.setText(R.string.no_data_today);
                            noDataMoreButton.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setText(R.string.no_data_yet);
                            noDataMoreButton.setVisibility(View.GONE);
                        }
                    }
                    // updateSummaryViews changes nothing when the snapshot is missing or
                    // incomplete, and finally always dismisses the dialog, even after a logged
                    // error.
                    updateSummaryViews();
                    refreshUi();
                } catch (Exception e) {
                    CrashLogger.logError(TAG, e);
                } finally {
                    hideProgress();
                }
            }
        }
    }

    private void loadAppIcon(UsageRecord usageRecord, ImageView imageView) {
        Drawable drawable;
        // Fallback order: a record with no timestamp and no title gets the others icon; otherwise
        // the icon is looked up by title, and a null result gets the default app icon.
        if (usageRecord.getTimestamp() <= 0 && TextUtils.isEmpty(usageRecord.getTitle())) {
            drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.appicon_others));
        } else {
            drawable = BitmapUtils.getAppIcon(this,usageRecord.getTitle());
        }

        if (drawable == null) {
            drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.core_default_app));
        }

        final Drawable hapticDrawable = drawable;
        // Posting to the view sets the drawable from the view's UI message queue.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageDrawable(hapticDrawable);
            }
        });
    }

    /**
     * Posted by scheduleRefresh and removed in onPause. Each run calls refreshUi, which posts it
     * again.
     */
    class RefreshTask extends SafeRunnable {

        private RefreshTask() {
        }

        @Override
        public void doRun() throws Exception {
            refreshUi();
        }
    }

    /**
     * Started in bindViews with the remaining pause time and a 30-second interval.
     */
    public class RestrictionCountdown extends CountDownTimer {
        public RestrictionCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after the pause has ended leave the text unchanged.
            if (getAppMode().isRestrictionsPausedNow()) {
                remainingMillis = millisUntilFinished;
                restrictionsEnabledText.setText(TimeUtils.formatDuration(ReportSummaryActivity.this, remainingMillis));
            }
        }

        @Override
        public void onFinish() {
            // Hides the banner once the pause time has run out.
            if (restrictionsEnabledText != null) {
                restrictionsEnabledText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the countdown, EventBus delivery and the 30-second refresh loop before pausing.
        // finish then ends the activity, so the next visit creates a new instance.
        if (restrictionCountdown != null) {
            restrictionCountdown.cancel();
            restrictionCountdown = null;
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(refreshTask);
        super.onPause();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the executor from taking new tasks; a task that is already running is not
        // interrupted by this call.
        executor.shutdown();
        super.onDestroy();
    }

    private int getRemainingMinutes() {
        return TimeUtils.toMinutes(getAppMode().getRemainingBreakMillis(), false);
    }

    private void scheduleRefresh() {
        // Removing the pending callback first keeps at most one refresh queued, so repeated
        // refreshUi calls do not stack.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 30000);
    }

    private void refreshUi() {
        // Minutes from the last sync time pick the cyclist level: under 60 is LOW (tree 3000 ms),
        // under 120 is MIDDLE (1500 ms), otherwise HIGH (1000 ms). For example, 75 gives MIDDLE
        // with the lv3 drawable.
        int todayFocusMinutes = TimeUtils.toMinutes(getAppMode().getLastSyncTime(),true);
        todayNoLimitText.setText(Html.fromHtml(TimeUtils.formatDuration(this, todayFocusMinutes)));
        if (treeAnimation == null) {
            treeAnimation = AnimationUtils.loadAnimation(this, R.anim.ani_tree);
        }
        if (todayFocusMinutes < 60) {
            // The drawable is reloaded only when no animation exists yet or the level has changed,
            // so a refresh at the same level leaves the running animation alone.
            if (bicycleAnimation == null || bicycleLevel != BicycleLevel.LOW) {
                bicycleGuyImage.setImageResource(R.drawable.ani_bicycle_lv2);
                bicycleAnimation = (AnimationDrawable) bicycleGuyImage.getDrawable();
                treeAnimation.reset();
                treeAnimation.setDuration(3000);
                bicycleAnimation.start();
                bicycleLevel = BicycleLevel.LOW;
            }
        } else if (todayFocusMinutes < 120) {
            if (bicycleAnimation == null || bicycleLevel != BicycleLevel.MIDDLE) {
                bicycleGuyImage.setImageResource(R.drawable.ani_bicycle_lv3);
                bicycleAnimation = (AnimationDrawable) bicycleGuyImage.getDrawable();
                treeAnimation.reset();
                treeAnimation.setDuration(1500);
                bicycleAnimation.start();
                bicycleLevel = BicycleLevel.MIDDLE;
            }
        } else if (todayFocusMinutes >= 120 && (bicycleAnimation == null || bicycleLevel != BicycleLevel.HIGH)) {
            bicycleGuyImage.setImageResource(R.drawable.ani_bicycle_lv4);
            bicycleAnimation = (AnimationDrawable) bicycleGuyImage.getDrawable();
            treeAnimation.reset();
            treeAnimation.setDuration(1000);
            bicycleAnimation.start();
            bicycleLevel = BicycleLevel.HIGH;
        }

        int remainingMinutes = getRemainingMinutes();
        // Time left shows only when it is positive, and the header style switches only when
        // visibility changes. For example, going from 0 to 5 minutes makes the line visible and
        // applies the with-limit style.
        if (remainingMinutes > 0) {
            if (reportTimeLeft.getVisibility() != View.VISIBLE) {
                reportTimeLeft.setVisibility(View.VISIBLE);
                todayNoLimitText.setTextAppearance(this, R.style.ReportTodayTimeWithLimit);
            }
            reportTimeLeft.setText(Html.fromHtml(TimeUtils.formatDuration(this, remainingMinutes)) + " left");
        } else {
            if (reportTimeLeft.getVisibility() != View.GONE) {
                reportTimeLeft.setVisibility(View.GONE);
                todayNoLimitText.setTextAppearance(this, R.style.ReportTodayTime);
            }
        }

        // Every call re-arms the 30-second refresh.
        scheduleRefresh();
    }

    private void updateSummaryViews() {
        // Both records must be present before any view is filled.
        if (usageSnapshot == null || usageSnapshot.isIncomplete()) {
            return;
        }

        mostUsedAppName.setText(usageSnapshot.getMostUsedApp().getPackageName());

        int mostUsedAppRunCount = usageSnapshot.getMostUsedApp().getCount();
        // The label follows the count. For example, 3 runs gives 3 followed by the plural form for
        // 3 in small text.
        mostUsedAppTimes.setText(Html.fromHtml((String.valueOf(mostUsedAppRunCount) + " <small>" + getResources().getQuantityString(R.plurals.opened_times, mostUsedAppRunCount) + "</small>")));
        // The long value from getMode is narrowed to int before formatting.
        mostUsedAppDuration.setText(Html.fromHtml(TimeUtils.formatDuration(this, Long.valueOf(usageSnapshot.getMostUsedApp().getMode()).intValue())));
        loadAppIcon(usageSnapshot.getMostUsedApp(), mostUsedAppImage);
    }

    /**
     * Pairs the two UsageRecords read by one load; the fields are set only in the constructor.
     */
    class UsageSnapshot {
        private UsageRecord mostUsedApp;
        private UsageRecord usageTotals;

        private UsageSnapshot(UsageRecord usageRecord, UsageRecord usageRecord2) {
            this.mostUsedApp = usageRecord;
            this.usageTotals = usageRecord2;
        }


        public UsageRecord getMostUsedApp() {
            return this.mostUsedApp;
        }

        public boolean isIncomplete() {
            return this.mostUsedApp == null || this.usageTotals == null;
        }
    }

    /**
     * Remembers which cyclist drawable refreshUi loaded last, so it can tell when the level
     * changes.
     */
    enum BicycleLevel {
        LOW,
        MIDDLE,
        HIGH;
    }
}
