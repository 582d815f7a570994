/*
 * Supplies the parent-side wiring for the privacy policy alert inherited from
 * BasePrivacyPolicyAlertActivity: initComponent builds a DeviceListNavigator for this activity and
 * a DeleteKidDevicesPresenter that receives this activity as its LinkKidRoute together with that
 * navigator. The two fields behave like late-initialised properties, so their getters throw until
 * initComponent has assigned them, and getScreenConfig hands out the same navigator.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.common.privacy;

import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.alerts.view.BasePrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.DeleteKidDevicesPresenter;
import unnamed.DeviceListNavigator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LinkKidRoute;
import unnamed.ScreenController;

/**
 * A [BasePrivacyPolicyAlertActivity] for a Parent user.
 */
public final class ParentPrivacyPolicyAlertActivity extends BasePrivacyPolicyAlertActivity
        implements LinkKidRoute {

    public DeviceListNavigator privacyPolicyNavigationRouter;
    public ScreenController privacyPolicyPresenter;
    private HashMap viewCache;

    /**
     * Throws an uninitialised-property exception instead of returning null when initComponent has
     * not yet run.
     */
    public DeviceListNavigator getPrivacyPolicyNavigationRouter() {
        DeviceListNavigator privacyPolicyNavigationRouterCheck =
                privacyPolicyNavigationRouter;
        if (privacyPolicyNavigationRouterCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyNavigationRouter");
        }
        return privacyPolicyNavigationRouterCheck;
    }

    /**
     * Rejects null through the Kotlin parameter check, so this setter cannot put null into the
     * field.
     */
    public void setPrivacyPolicyNavigationRouter(DeviceListNavigator deviceListNavigator) {
        Intrinsics.checkParameterIsNotNull(deviceListNavigator, "<set-?>");
        privacyPolicyNavigationRouter = deviceListNavigator;
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        return getPrivacyPolicyNavigationRouter();
    }

    /**
     * Same guard as the navigator getter: reading the presenter before initComponent has run
     * throws.
     */
    @Override
    public ScreenController getPresenter() {
        ScreenController screenControler =
                privacyPolicyPresenter;
        if (screenControler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyPresenter");
        }
        return screenControler;
    }

    public void setPrivacyPolicyPresenter(ScreenController screenControler) {
        Intrinsics.checkParameterIsNotNull(screenControler, "<set-?>");
        privacyPolicyPresenter = screenControler;
    }

    @Override
    public void initComponent() {
        // The router is set first because the presenter constructor reads it back through the
        // checked getter; swapping these two lines would throw.
        setPrivacyPolicyNavigationRouter(new DeviceListNavigator((BaseActivity) this));
        setPrivacyPolicyPresenter(new DeleteKidDevicesPresenter((LinkKidRoute) this, getPrivacyPolicyNavigationRouter()));
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
