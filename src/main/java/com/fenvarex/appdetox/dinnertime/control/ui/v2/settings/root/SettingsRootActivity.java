/*
 * Hosts the settings screens in one fragment container and hands navigation to a presenter. The
 * router is built first because the presenter takes it. The presenter is registered as lifecycle
 * listener before super.onCreate, so it is already in place when the base class's onCreate runs.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.root;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.KidDeviceListView;
import unnamed.NavigationPresenter2;
import unnamed.NavigationPresenterImpl;
import unnamed.SettingsNavigator;

public final class SettingsRootActivity extends BaseActivity implements KidDeviceListView {
    private NavigationPresenter2 presenter;
    private SettingsNavigator navigationRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navigationRouter = new SettingsNavigator(this);
        presenter = new NavigationPresenterImpl(this, navigationRouter);
        setLifecycleListener((BasePresenter) presenter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the presenter instead of the default finish.
        presenter.onBackPressed();
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        return navigationRouter;
    }
}
