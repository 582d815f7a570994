/*
 * Mode-selection screen with three buttons, each forwarding to one presenter action. onCreate
 * builds the router and presenter, registers the presenter as the lifecycle listener, calls super,
 * then inflates the layout and wires the buttons. The presenter's onCreate and loadData therefore
 * run before the layout exists. Back presses and the presenter's refresh callback, which hides the
 * action bar, are handled here as well.
 */
package com.fenvarex.appdetox.dinnertime.common.ui.v2.selector;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActionPresenter;
import unnamed.ActivityNavigator;
import unnamed.AppModeSelectionPresenter;
import unnamed.InitialNavigator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecyclePresenter;
import unnamed.RefreshableView;

public final class SelectAppModeActivity
  extends BaseActivity
  implements RefreshableView
{
  private InitialNavigator navigationRouter;
  private ActionPresenter selectAppModePresenter;
  private HashMap viewCache;
  
  /**
   * A static accessor used by the click listeners. It throws if the presenter has not yet been
   * created in onCreate.
   */
  public static final ActionPresenter getSelectAppModePresenter(SelectAppModeActivity activity)
  {
    ActionPresenter presenter = activity.selectAppModePresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectAppModePresenter");
    }
    return presenter;
  }
  
  @Override
  public ActivityNavigator getScreenConfig()
  {
    InitialNavigator router = this.navigationRouter;
    if (router == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectAppModeNavigationRouter");
    }
    return (ActivityNavigator)router;
  }
  
  @Override
  public void onBackPressed()
  {
    // Back presses call only the presenter's onDestroy. The default back handling is not invoked,
    // so the presenter decides what happens next.
    ActionPresenter presenter = this.selectAppModePresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectAppModePresenter");
    }
    presenter.onDestroy();
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    BaseActivity activity = (BaseActivity)this;
    this.navigationRouter = new InitialNavigator(activity);
    RefreshableView screen = (RefreshableView)this;
    InitialNavigator router = this.navigationRouter;
    if (router == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectAppModeNavigationRouter");
    }
    this.selectAppModePresenter = ((ActionPresenter)new AppModeSelectionPresenter(screen, router));
    ActionPresenter presenter = this.selectAppModePresenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectAppModePresenter");
    }
    setLifecycleListener((LifecyclePresenter)presenter);
    // Runs after setLifecycleListener, so BaseActivity delivers onCreate and loadData to this
    // presenter.
    super.onCreate(bundle);
    // The layout must be set before the lookups below. Otherwise findCachedViewById returns null,
    // and the setOnClickListener calls fail.
    setContentView(R.layout.activity_select_mode);
    Button parentModeButton = (Button)findCachedViewById(R.id.parent_mode_button);
    Button kidModeButton = (Button)findCachedViewById(R.id.kid_mode_button);
    Button demoVideoButton = (Button)findCachedViewById(R.id.demo_video_button);
    // The parent button maps to onSecondaryAction, the kid button to onPrimaryAction, and the demo
    // video button to onTertiaryAction.
    parentModeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        SelectAppModeActivity.getSelectAppModePresenter(SelectAppModeActivity.this).onSecondaryAction();
      }
    });
    kidModeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        SelectAppModeActivity.getSelectAppModePresenter(SelectAppModeActivity.this).onPrimaryAction();
      }
    });
    demoVideoButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        SelectAppModeActivity.getSelectAppModePresenter(SelectAppModeActivity.this).onTertiaryAction();
      }
    });
  }
  
  @Override
  public void refresh()
  {
    // Hides the action bar entirely, if one is present.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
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
