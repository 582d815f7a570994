/*
 * Shows a child device's usage reports as tabbed pages. onCreate wires a KidAppsReportPresenter to
 * this activity and a ChildNavigator, sets up the toolbar, and links a ViewPager holding a
 * ReportsPagerAdapter to the tab layout. Report and menu events are forwarded to the presenter.
 * The presenter can reach back through the ReportsTabsView methods to read the hosted fragments or
 * retitle the view-mode menu item.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.report.root;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.ChildNavigator;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KidAppsReportPresenter;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.ReportType;
import unnamed.ReportsListener;
import unnamed.ReportsPagerAdapter;
import unnamed.ReportsTabsView;
import unnamed.UsageReportView;

public final class KidDeviceReportRootActivity extends BaseActivity implements ReportsListener, ReportsTabsView {
  private HashMap viewCache;

  private MenuItem viewModeMenuItem;

  private ChildNavigator kidDeviceReportNavigationRouter;

  private UsageReportView kidDeviceReportRootPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.kidDeviceReportNavigationRouter = new ChildNavigator(this);
    this.kidDeviceReportRootPresenter = (UsageReportView) (new KidAppsReportPresenter((ReportsTabsView) this, this.kidDeviceReportNavigationRouter));
    // Registered before super.onCreate, which runs last, so the presenter is in place when the
    // base class's onCreate runs.
    this.setLifecycleListener((BasePresenter) this.kidDeviceReportRootPresenter);
    setContentView(R.layout.activity_kid_device_report_root);
    Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
    // Fails fast with an exception if the layout has no toolbar id, rather than passing null to
    // initToolbar.
    Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
    initToolbar(toolbar);
    ViewPager kidDeviceReportViewPager = (ViewPager) this.findCachedViewById(R.id.view_pager_kid_device_report);
    TabLayout kidDeviceReportTabLayout = (TabLayout) this.findCachedViewById(R.id.tab_layout_kid_device_report);
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
    ReportsPagerAdapter pagerAdapter = new ReportsPagerAdapter(fragmentManager);
    Intrinsics.checkExpressionValueIsNotNull(kidDeviceReportViewPager, "kidDeviceReportViewPager");
    kidDeviceReportViewPager.setAdapter((PagerAdapter) pagerAdapter);
    // The tab layout builds its tabs from the pager's adapter, so the link is made after
    // setAdapter.
    kidDeviceReportTabLayout.setupWithViewPager(kidDeviceReportViewPager);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // Back goes only to the presenter's onDestroy; super.onBackPressed is not called here.
    kidDeviceReportRootPresenter.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.reports_menu, menu);
    // The item is kept so setTitle can change its text later; if menu is null, the field stays
    // null.
    this.viewModeMenuItem = menu != null ? menu.findItem(R.id.reportsViewModeBtn) : null;
    if (this.viewModeMenuItem != null) {
      this.viewModeMenuItem.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
          kidDeviceReportRootPresenter.showEmptyState();
          // Returning true consumes the click, so onOptionsItemSelected is not called for this
          // item.
          return true;
        }
      }));
    }

    // Called after the item is stored, so a setTitle that follows finds it instead of being
    // dropped.
    kidDeviceReportRootPresenter.refreshTitle();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onReportTypeReady(ReportType reportType) {
    kidDeviceReportRootPresenter.showDateRange(reportType);
  }

  @Override
  public void onReportItemBound(long reportId) {
    kidDeviceReportRootPresenter.loadAppIcon(reportId);
  }

  @Override
  public void onRefresh() {
    kidDeviceReportRootPresenter.showProgress();
  }

  @Override
  public void onUnlockFeatureClicked() {
    kidDeviceReportRootPresenter.showError();
  }

  @Override
  public List<Fragment> getFragments() {
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
    // The list comes straight from the support fragment manager, so it holds only fragments
    // currently added to it.
    List<Fragment> fragments = fragmentManager.getFragments();
    Intrinsics.checkExpressionValueIsNotNull(fragments, "supportFragmentManager.fragments");
    return fragments;
  }

  @Override
  public void setTitle(String title) {
    Intrinsics.checkParameterIsNotNull(title, "title");
    // Only the menu item's text changes, not the activity title; before onCreateOptionsMenu has
    // run, the item is null and the call does nothing.
    if (this.viewModeMenuItem != null) {
      this.viewModeMenuItem.setTitle((CharSequence) title);
    }

  }

  @Override
  public ActivityNavigator getScreenConfig() {
    return this.kidDeviceReportNavigationRouter;
  }

  // Looks each view up once and keeps it for later calls.
  @Override
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }
}
