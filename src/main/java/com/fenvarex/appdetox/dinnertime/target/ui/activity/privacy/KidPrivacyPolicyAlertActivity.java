/*
 * Builds the kid-side privacy-policy alert by giving the shared base activity a navigator and a
 * presenter. initComponent creates a DeviceListNavigator for this activity, then a
 * PrivacyPolicyPresenter that gets this activity and that navigator. Both getters throw if they
 * are read before initComponent has set their field. findCachedViewById memoizes view lookups by
 * id.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.privacy;

import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.alerts.view.BasePrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

import unnamed.BaseMarker;
import unnamed.DeviceListNavigator;
import unnamed.PrivacyPolicyPresenter;
import unnamed.ScreenController;
import kotlin.jvm.internal.Intrinsics;

public final class KidPrivacyPolicyAlertActivity extends BasePrivacyPolicyAlertActivity implements BaseMarker {

    public DeviceListNavigator navigationRouter;

    public ScreenController presenter;

    private HashMap viewCache;

    public void setNavigationRouter(DeviceListNavigator navigationRouter) {
        // The Kotlin intrinsic throws on a null argument, so neither field can be set back to null
        // through its setter.
        Intrinsics.checkParameterIsNotNull(navigationRouter, "<set-?>");
        this.navigationRouter = navigationRouter;
    }

    public DeviceListNavigator getNavigationRouter() {
        DeviceListNavigator navigationRouter2 = navigationRouter;
        if (navigationRouter2 == null) {
            // The message names the property as the Kotlin side knows it, not the Java field name.
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyNavigationRouter");
        }
        return navigationRouter2;
    }

    public void setPresenter(ScreenController presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    @Override
    public ScreenController getPresenter() {
        ScreenController screenController = presenter;
        if (screenController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyPresenter");
        }
        return screenController;
    }

    @Override
    public void initComponent() {
        // The navigator must be set first, because the presenter receives it through
        // getNavigationRouter, which throws while the field is null.
        setNavigationRouter(new DeviceListNavigator((BaseActivity) this));
        setPresenter((ScreenController) new PrivacyPolicyPresenter((BaseMarker) this, getNavigationRouter()));
    }

    @Override
    public View findCachedViewById(int i) {
        // The cache is created on the first lookup. An id whose lookup returns null is stored as
        // null, so it is looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
