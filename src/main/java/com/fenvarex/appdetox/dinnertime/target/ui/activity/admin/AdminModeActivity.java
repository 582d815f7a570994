/*
 * Admin screen that hosts AdminModeFragment. While a restriction is active, it shows a banner
 * counting down to the restriction's end time in 30-second steps through
 * RestrictionCountDownTimer. The fragment reports actions through the AdminModeListener callbacks,
 * which restart or stop the countdown, reset the app mode, or push a passcode fragment.
 * ToggleEvent posts arrive over EventBus only between onResume and onPause, and onPause also
 * finishes the activity, so leaving the screen always closes it.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseFragmentActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.AdminModeFragment;
import unnamed.ToggleEvent;
import unnamed.DebugConfig;
import unnamed.LogDispatcher;
import unnamed.PasscodeFragment;
import unnamed.PauseOptions;
import unnamed.VerifyPasscodeFragment;
import de.greenrobot.event.EventBus;

public class AdminModeActivity extends TargetBaseFragmentActivity implements AdminModeFragment.AdminModeListener {
    private RestrictionCountDownTimer countDownTimer;
    TextView restrictionsEnabledView;
    /**
     * Last known time left in milliseconds; onTick refreshes it and an enabled ToggleEvent sets it
     * to zero.
     */
    private long remainingMillis = 0;

    public AdminModeActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_mode);
        configureActionBar();
        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug(0, "AdminModeActivity", "Creating AdminModeActivity");
        }
        // Added without a back stack entry, so this base fragment is one that
        // popBackStackImmediate cannot remove.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, AdminModeFragment.newInstance()).commit();
        restrictionsEnabledView = (TextView) findViewById(R.id.restrictions_enabled_tv);
        boolean isRestrictionActive = getAppMode().isRestrictionActive();
        restrictionsEnabledView.setVisibility(isRestrictionActive ? View.VISIBLE : View.GONE);
        if (isRestrictionActive) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Example: an end time 95000 ms ahead gives remainingMillis 95000. An end time already
            // passed gives a negative value, and CountDownTimer then calls onFinish at once, which
            // hides the banner.
            remainingMillis = getAppMode().getRestrictionEndMillis() - System.currentTimeMillis();
            // Less than 30 s left is shorter than one tick interval, so the text is written here
            // directly instead of waiting for onTick.
            if (remainingMillis < 30000) {
                restrictionsEnabledView.setText(PauseOptions.formatRemaining(this, remainingMillis));
            }
            countDownTimer = new RestrictionCountDownTimer(remainingMillis, 30000);
            countDownTimer.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // With only the base fragment there is nothing to pop, so the screen moves to the
                // report summary. After a pushed passcode fragment is popped, the banner hidden
                // for it returns if restrictions are still on.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    openReportSummary();
                } else {
                    restrictionsEnabledView.setVisibility(getAppMode().isRestrictionActive() ? View.VISIBLE : View.GONE);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to a PasscodeFragment; back that is not handled goes straight to
        // the report summary without popping the fragment back stack.
        if (!handleBackInFragment()) {
            openReportSummary();
        } else {
            restrictionsEnabledView.setVisibility(getAppMode().isRestrictionActive() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only when the current fragment is an added PasscodeFragment whose
     * handleBackPressed reports that it consumed the press.
     */
    public boolean handleBackInFragment() {
        boolean redirected = false;
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof PasscodeFragment) {
            PasscodeFragment passcodeFragment = (PasscodeFragment) currentFragment;
            redirected = passcodeFragment.handleBackPressed();
        }
        return redirected;
    }

    private void openReportSummary() {
        Intent intent = new Intent(this, ReportSummaryActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task with the summary, and TASK_ON_HOME
        // makes back from there go to the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
        finish();
    }

    /**
     * EventBus delivers posted ToggleEvent objects here by the onEvent name while the activity is
     * registered. Only an enabled event with a banner present acts: it stops the countdown and
     * calls showResumeRest on AdminModeFragment.
     */
    public void onEvent(ToggleEvent restrictionEvent){
        if (restrictionEvent.isEnabled() && restrictionsEnabledView != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            remainingMillis = 0;
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null && fragment.isAdded() && fragment instanceof AdminModeFragment) {
                AdminModeFragment adminModeFragment = (AdminModeFragment) fragment;
                adminModeFragment.showResumeRest();
            }
            restrictionsEnabledView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only when isRegistered(this) is false; onPause undoes this with unregister(this).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);

        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug(0, "AdminModeActivity", "onPause AdminModeActivity");
        }
        super.onPause();
        // Finishing here keeps the admin screen from staying in the background; onUnlinkConfirmed
        // does not call finish itself and relies on this.
        finish();
    }

    @Override
    public void onPauseApplied() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        restrictionsEnabledView.setVisibility(getAppMode().isRestrictionActive() ? View.VISIBLE : View.GONE);
        // Recomputed from the stored end time so the new timer covers exactly what is left; for
        // example, an end 120000 ms away gives a 120000 ms timer that ticks every 30000 ms.
        remainingMillis = getAppMode().getRestrictionEndMillis() - System.currentTimeMillis();
        countDownTimer = new RestrictionCountDownTimer(remainingMillis, 30000);
        countDownTimer.start();
    }

    @Override
    public void onResumeRequested() {
        // Stops the countdown without starting a replacement; the banner shows only if the app
        // mode still reports an active restriction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        restrictionsEnabledView.setVisibility(getAppMode().isRestrictionActive() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnlinkConfirmed() {
        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.enqueueInfoCopy(0, "AdminModeActivity", "onUnlinkClicked AdminModeActivity");
        }
        getAppMode().clearPasscode();
        getAppMode().resetAppMode();
        Intent intent = new Intent(this, InitialAppModeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
    }

    @Override
    public void onChangePasscodeRequested() {
        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.enqueueInfoCopy(0, "AdminModeActivity", "onChangePasscodeClicked AdminModeActivity");
        }
        // The banner stays hidden while the passcode fragment is shown; the up and back handlers
        // show it again based on restriction state.
        restrictionsEnabledView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, VerifyPasscodeFragment.newInstance(false)).addToBackStack("SetAdminPasscodeFragment").commit();
    }

    @Override
    public void onAdminViewReady() {
        restrictionsEnabledView.setVisibility(getAppMode().isRestrictionActive() ? View.VISIBLE : View.GONE);
    }

    public class RestrictionCountDownTimer extends CountDownTimer {
        public RestrictionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (restrictionsEnabledView != null) {
                restrictionsEnabledView.setVisibility(View.GONE);
                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof AdminModeFragment) {
                    AdminModeFragment adminModeFragment = (AdminModeFragment) currentFragment;
                    adminModeFragment.showResumeRest();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks change the text only while the app mode still reports an active restriction.
            if (getAppMode().isRestrictionActive()) {
                remainingMillis = millisUntilFinished;
                restrictionsEnabledView.setText(PauseOptions.formatRemaining(AdminModeActivity.this, remainingMillis));
            }
        }
    }
}
