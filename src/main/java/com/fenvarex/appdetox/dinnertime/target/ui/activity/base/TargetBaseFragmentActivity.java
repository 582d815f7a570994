/*
 * Applies the same guard as the plain activity base, for fragment-hosting screens: with
 * enforcement on, every onCreate and onResume checks registration. If AppLifecycle is not in
 * target mode, or the core's registration state is NEW, the check starts InitialAppModeActivity in
 * a cleared new task and finishes the current screen. The class also supplies action bar up
 * navigation and access to the core controller kept by CoreHolder.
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
import unnamed.CoreHolder;

public abstract class TargetBaseFragmentActivity extends AppCompatActivity
{
    /**
     * Fixed at construction by the subclass; false disables the redirect entirely.
     */
    private final boolean enforceRedirect;

    @SuppressWarnings("SameParameterValue")
    protected TargetBaseFragmentActivity(boolean enforceRedirect)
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
     * Target mode is read straight from AppLifecycle here, so no subclass can override this
     * condition.
     */
    private void redirectToInitialSetup()
    {
        if (!enforceRedirect)
        {
            return;
        }
        if (!AppLifecycle.instance.isTargetMode()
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
     * Has no effect when the theme provides no support action bar.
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

    /**
     * Looks up the shared core from CoreHolder on every call and caches nothing in the activity.
     */
    public CoreController getAppMode()
    {
        return CoreHolder.instance.getCore();
    }
}
