/*
 * Entry screen that sets up an InitialNavigator and an AppEntryPresenter, then lets BaseActivity
 * drive the presenter through the lifecycle. It sets no layout of its own.
 */
package com.fenvarex.appdetox.dinnertime.common.ui.v2.initial;

import android.os.Bundle;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppEntryPresenter;
import unnamed.ContentView;
import unnamed.InitialNavigator;
import unnamed.LifecyclePresenter;

public final class InitialAppModeActivity
  extends BaseActivity
  implements ContentView
{
  private InitialNavigator navigationRouter;
  private HashMap viewCache;
  
  @Override
  public ActivityNavigator getScreenConfig()
  {
    // Returns null if called before onCreate has created the router.
    return (ActivityNavigator)this.navigationRouter;
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // The router and the listener must exist before super.onCreate. BaseActivity calls the
    // presenter's onCreate and loadData from inside that call.
    this.navigationRouter = new InitialNavigator((BaseActivity)this);
    setLifecycleListener((LifecyclePresenter)new AppEntryPresenter((ContentView)this, this.navigationRouter));
    super.onCreate(bundle);
  }
  
  @Override
  public View findCachedViewById(int id)
  {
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
