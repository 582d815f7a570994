/*
 * Hosts the time-limit screen in a plain fragment container and leaves its logic to a
 * ResetDataPresenter built from this activity and an AccountNavigator; onCreate creates and
 * registers both before the base onCreate runs.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.limit.root;

import android.os.Bundle;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.AccountNavigator;
import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.ResetDataPresenter;
import unnamed.ResetDataView;
import unnamed.TimeLimitAppsView;

public final class TimeLimitRootActivity extends BaseActivity implements TimeLimitAppsView {
  private HashMap viewCache;

  private AccountNavigator timeLimitNavigationRouter;

  private ResetDataView timeLimitRootPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.timeLimitNavigationRouter = new AccountNavigator(this);
    this.timeLimitRootPresenter = (ResetDataView) new ResetDataPresenter((TimeLimitAppsView) this, this.timeLimitNavigationRouter);
    setLifecycleListener((BasePresenter) this.timeLimitRootPresenter);
    setContentView(R.layout.fragment_container);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // Back goes only to the presenter's onDestroy; super.onBackPressed is not called here.
    timeLimitRootPresenter.onDestroy();
  }

  @Override
  public ActivityNavigator getScreenConfig() {
    return this.timeLimitNavigationRouter;
  }

  // Looks each view up once and keeps it for later calls.
  @Override
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A null result is stored too, but get then returns null again, so a missing id is looked up
    // anew on every call.
    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }
}
