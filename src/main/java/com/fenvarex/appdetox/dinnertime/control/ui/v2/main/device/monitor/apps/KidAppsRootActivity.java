package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.apps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppsListNavigator;
import unnamed.BreakSettingsView;
import unnamed.KidAppsPresenter2;
import unnamed.KidAppsView;
import unnamed.LifecyclePresenter;
import unnamed.NavigationListener;

/**
 * Root activity for a kid's apps, with buttons for allowed and locked apps.
 */
public final class KidAppsRootActivity extends BaseActivity implements BreakSettingsView {
    private KidAppsView presenter;
    private AppsListNavigator navigationRouter;
    private Button allowedAppsButton;
    private Button lockedAppsButton;
    private ProgressBar additionalProgressBar;

    /**
     * Creates the presenter, binds it to lifecycle listener and sets up the views
     *
     * @param savedInst current instance state
     */
    @Override
    public void onCreate(Bundle savedInst) {
        navigationRouter = new AppsListNavigator(this);
        presenter = new KidAppsPresenter2(this, navigationRouter);
        // The presenter is held as KidAppsView; this cast throws ClassCastException unless the
        // same object also implements LifecyclePresenter.
        setLifecycleListener((LifecyclePresenter) presenter);

        // The layout must be inflated before the lookups below; otherwise they return null and the
        // setOnClickListener calls throw NullPointerException.
        setContentView(R.layout.activity_apps);

        this.allowedAppsButton = (Button) findCachedViewById(R.id.btn_allowed_kid_apps);
        this.lockedAppsButton = (Button) findCachedViewById(R.id.btn_locked_kid_apps);
        this.additionalProgressBar = (ProgressBar) findCachedViewById(R.id.pb_additional_kid_apps);

        // The listeners fetch the presenter through getPresenter on each click, so they read the
        // field at click time rather than capturing it here.
        allowedAppsButton.setOnClickListener(
                view ->
                        KidAppsRootActivity.getPresenter(KidAppsRootActivity.this)
                                .onAllowedTabSelected());

        lockedAppsButton.setOnClickListener(
                view -> KidAppsRootActivity.getPresenter(KidAppsRootActivity.this).onLockedTabSelected());

        // super.onCreate runs last, after the presenter and all view wiring are in place.
        super.onCreate(savedInst);
    }

    /**
     * Passes back navigation to the current navigation listener, if there is one
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so with no navigator a back press does nothing and
        // the activity stays open.
        final NavigationListener navigator = (NavigationListener) this.getNavigator();
        if (navigator != null) {
            navigator.onNavigateUp();
        }
    }

    /**
     * Returns the navigation router of this screen
     *
     * @return navigation router
     */
    @Override
    public ActivityNavigator getScreenConfig() {
        return navigationRouter;
    }

    /**
     * Enables or disables the allowed apps button
     *
     * @param checked whether the button is enabled
     */
    @Override
    public void setSwitchEnabled(boolean checked) {
        allowedAppsButton.setEnabled(checked);
    }

    /**
     * Enables or disables the locked apps button
     *
     * @param checked whether the button is enabled
     */
    @Override
    public void setSwitchChecked(boolean checked) {
        lockedAppsButton.setEnabled(checked);
    }

    /**
     * Sets the text color of the allowed apps button
     *
     * @param iconResource text color
     */
    @Override
    public void setIconResource(int iconResource) {
        // The value is applied as a color int, not as a color resource id.
        allowedAppsButton.setTextColor(iconResource);
    }

    /**
     * Sets the text color of the locked apps button
     *
     * @param visibility text color
     */
    @Override
    public void setVisibility(int visibility) {
        lockedAppsButton.setTextColor(visibility);
    }

    /**
     * Shows or hides the additional progress bar
     *
     * @param textResource visibility flag (visible or gone)
     */
    @Override
    public void setTextResource(int textResource) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        additionalProgressBar.setVisibility(textResource);
    }

    /**
     * Same per-activity cache as the other screens: created lazily, and a miss is stored as null
     * and retried on the next call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    public static final KidAppsView getPresenter(
            KidAppsRootActivity $receiver) {
        KidAppsView
                it =
                $receiver.presenter;
        return it;
    }

    private HashMap viewCache;
}
