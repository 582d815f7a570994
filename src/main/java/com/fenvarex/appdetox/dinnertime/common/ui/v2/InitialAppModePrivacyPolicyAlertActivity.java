/*
 * A screen that builds a navigation router and a presenter for itself, then hands them out through
 * accessors. initComponent must run before anything reads the router or the presenter, because
 * both getters throw until their fields are set. getScreenConfig exposes the same router object
 * that the presenter was built with, so both share one navigation target.
 */
package com.fenvarex.appdetox.dinnertime.common.ui.v2;

import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.alerts.view.BasePrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.CountryScreen;
import unnamed.DeviceListNavigator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NavigationPresenter;
import unnamed.ScreenController;

public final class InitialAppModePrivacyPolicyAlertActivity
  extends BasePrivacyPolicyAlertActivity
  implements CountryScreen
{
  public DeviceListNavigator privacyPolicyNavigationRouter;
  public ScreenController privacyPolicyPresenter;
  private HashMap viewCache;
  
  @Override
  public void initComponent()
  {
    // The router has to be set first, because the presenter constructor reads it back through the
    // throwing getter. Swapping these two lines would throw an uninitialized-property exception.
    setPrivacyPolicyNavigationRouter(new DeviceListNavigator((BaseActivity)this));
    setPrivacyPolicyPresenter((ScreenController)new NavigationPresenter((CountryScreen)this, getPrivacyPolicyNavigationRouter()));
  }
  
  @Override
  public ActivityNavigator getScreenConfig()
  {
    return getPrivacyPolicyNavigationRouter();
  }
  
  @Override
  public ScreenController getPresenter()
  {
    // The field is public and may be null before initComponent runs, so the getter throws instead
    // of returning null.
    ScreenController presenter = this.privacyPolicyPresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyPresenter");
    }
    return presenter;
  }
  
  public DeviceListNavigator getPrivacyPolicyNavigationRouter()
  {
    DeviceListNavigator router = this.privacyPolicyNavigationRouter;
    if (router == null) {
      Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyNavigationRouter");
    }
    return router;
  }
  
  public void setPrivacyPolicyNavigationRouter(DeviceListNavigator router)
  {
    // A null router is rejected with an exception here, so once it is set the field is never null
    // again.
    Intrinsics.checkParameterIsNotNull(router, "<set-?>");
    this.privacyPolicyNavigationRouter = router;
  }
  
  public void setPrivacyPolicyPresenter(ScreenController presenter)
  {
    Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
    this.privacyPolicyPresenter = presenter;
  }
  
  @Override
  public View findCachedViewById(int id)
  {
    // The map is created lazily on the first lookup. A miss calls findViewById and stores the
    // result, even when it is null. Because a stored null reads back as a miss, that id is
    // searched again on the next call.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cached = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cached;
    if (cached == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
}
