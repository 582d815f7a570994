/*
 * Guards target-side screens: when a subclass turns enforcement on, every onCreate and onResume
 * checks the registration status. If AppLifecycle is not in target mode, or the core's
 * registration state is still NEW, the check starts InitialAppModeActivity in a fresh task and
 * finishes this screen. The class also offers shared helpers for up navigation, for reaching the
 * core controller held by CoreHolder, and for posting an unregistered-mode event to
 * AppModeController.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;

import unnamed.AppLifecycle;
import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.CoreHolder;

public abstract class TargetBaseActivity extends AppCompatActivity
{
    /**
     * Set by each subclass through its constructor; when false, redirectToInitialSetup returns at
     * once and the screen never redirects.
     */
    private final boolean enforceRedirect;

    @SuppressWarnings("SameParameterValue")
    protected TargetBaseActivity(boolean enforceRedirect)
    {
        super();
        this.enforceRedirect = enforceRedirect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        redirectToInitialSetup();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        redirectToInitialSetup();
    }

    /**
     * This runs on resume as well as on create, so a screen that was already open is sent to setup
     * the next time it comes to the front. NEW_TASK together with CLEAR_TASK empties the task
     * before the setup screen starts, and finish removes this instance.
     */
    private void redirectToInitialSetup()
    {
        if (!enforceRedirect)
        {
            return;
        }
        if (!isRegistered()
            || (CoreHolder.instance.getCore().getRegistrationState() == DeviceRegistrationState.NEW))
        {
            final Intent intent = new Intent(this, InitialAppModeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Turns on the up arrow, the home icon and the title, and does nothing when the theme supplies
     * no support action bar.
     */
    public void configureActionBar()
    {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public CoreController getAppMode()
    {
        return CoreHolder.instance.getCore();
    }

    /**
     * The redirect check calls this method, so a subclass that overrides it changes when the
     * redirect happens.
     */
    public boolean isRegistered()
    {
        return AppLifecycle.instance.isTargetMode();
    }

    public void logUnregisteredModeSelected()
    {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);
    }
}
