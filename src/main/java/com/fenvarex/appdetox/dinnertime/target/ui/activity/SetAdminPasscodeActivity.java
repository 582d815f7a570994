/*
 * Hosts the admin passcode fragment: SetPasscodeFragment for first-time setup and
 * VerifyPasscodeFragment otherwise, chosen by the "initial_set" extra. Opening the screen in
 * LINKING or SET_ADMIN_CODE_PROMPT marks the device LINKED. Back goes to the fragment first. If
 * the fragment does not handle it, the admin passcode is cleared and routing restarts at
 * InitialActivity.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseFragmentActivity;

import unnamed.PasscodeFragment;
import unnamed.SetPasscodeFragment;
import unnamed.VerifyPasscodeFragment;

public class SetAdminPasscodeActivity extends TargetBaseFragmentActivity {

    /**
     * With no extras at all, this stays false and the verify fragment is used. With extras but no
     * "initial_set" key, getBoolean defaults to true and the set fragment is used.
     */
    private boolean initialSet;

    public SetAdminPasscodeActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            initialSet = extras.getBoolean("initial_set", true);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        PasscodeFragment editPasscodeFragment;
        if (initialSet) {
            editPasscodeFragment = SetPasscodeFragment.newInstance();
        } else {
            editPasscodeFragment = VerifyPasscodeFragment.newInstance(true);
        }

        // The fragment is added only on first creation. After recreation, the fragment manager's
        // restored fragment stays in place.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, editPasscodeFragment)
                    .commit();
        }

        DeviceRegistrationState registrationState = getAppMode().getRegistrationState();
        // Runs on every onCreate, including recreation. Any other state is left unchanged.
        if (registrationState.oneOf(DeviceRegistrationState.LINKING, DeviceRegistrationState.SET_ADMIN_CODE_PROMPT)) {
            getAppMode().setRegistrationState(DeviceRegistrationState.LINKED);
        }
    }

    @Override
    public void onBackPressed() {
        boolean isBackHandled = isBackHandledByFragment();
        if (!isBackHandled) {
            // clear the admin passcode
            getAppMode().setAdminModePasscode("");

            Intent initialIntent = new Intent(this, InitialActivity.class);
            startActivity(initialIntent);
            finish();
        }
    }

    /**
     * Back goes to the fragment only if it passes isAdded(), is a PasscodeFragment, and its
     * handleBackPressed returns true.
     */
    public boolean isBackHandledByFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment != null && fragment.isAdded() &&
                (fragment instanceof PasscodeFragment) &&
                ((PasscodeFragment) fragment).handleBackPressed();

    }

    /**
     * Starts the screen from any Context, passing initialSet as the "initial_set" extra read in
     * onCreate.
     */
    public static void launch(Context context, boolean initialSet) {
        Intent intent = new Intent(context, SetAdminPasscodeActivity.class);
        intent.putExtra("initial_set", initialSet);
        context.startActivity(intent);
    }
}
