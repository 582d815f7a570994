/*
 * Base screen that forwards Activity lifecycle callbacks to an optional LifecyclePresenter and
 * implements the shared view contract: toasts, the loading dialog, the title, the action bar and
 * the up button. Subclasses supply getScreenConfig and register their presenter through
 * setLifecycleListener. The presenter is notified after super for create, start, resume, pause and
 * stop, but before super for destroy. The loading dialog is tracked in a field and also by a
 * fragment tag, so it can still be found after the field is lost.
 */
package com.fenvarex.appdetox.dinnertime.common.ui.v2.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.BaseView;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecyclePresenter;
import unnamed.LoadingDialog;
import unnamed.NavigationListener;

public abstract class BaseActivity
  extends AppCompatActivity
  implements BaseView
{
  /**
   * Stays null unless a subclass registers a presenter. Every callback checks for null, so screens
   * without a presenter still work.
   */
  private LifecyclePresenter lifecycleListener;
  private NavigationListener navigator;
  private LoadingDialog progressDialog;
  private HashMap viewCache;
  
  public final NavigationListener getNavigator()
  {
    return this.navigator;
  }
  
  @Override
  public abstract ActivityNavigator getScreenConfig();
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Subclasses must call setLifecycleListener before super.onCreate, or onCreate and loadData
    // are never delivered. A null listener is skipped.
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onCreate(bundle);
      presenter.loadData();
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onStart();
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Here the presenter is notified before the superclass teardown runs, which is the reverse of
    // the other callbacks.
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onDestroy();
    }
    super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    Integer itemId;
    if (item != null) {
      itemId = Integer.valueOf(item.getItemId());
    } else {
      itemId = null;
    }
    // A null item gives a null id and falls through to the default handling. Only the home/up item
    // is consumed, by running the back behavior and returning true.
    if ((itemId != null) && (itemId.intValue() == android.R.id.home))
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onPause();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onResume();
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    LifecyclePresenter presenter = this.lifecycleListener;
    if (presenter != null) {
      presenter.onStop();
    }
  }
  
  public void setLifecycleListener(LifecyclePresenter presenter)
  {
    this.lifecycleListener = presenter;
  }
  
  public final void setNavigator(NavigationListener navigator)
  {
    this.navigator = navigator;
  }
  
  public final void setupCancelDoneActionBar()
  {
    // This uses the support action bar. When that bar is absent, nothing
    // happens.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      // Inflated with no parent. The action bar then places the view as its custom view.
      View view = getLayoutInflater().inflate(R.layout.actionbar_cancel_done, null);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setCustomView(view);
      // The custom view's parent is the Toolbar only when the bar is Toolbar-backed. In that case
      // its content insets and padding are zeroed, so the custom layout spans the full width.
      View customView = actionBar.getCustomView();
      Intrinsics.checkExpressionValueIsNotNull(customView, "actionBar.customView");
      ViewParent parent = customView.getParent();
      Toolbar toolbar = (parent instanceof Toolbar) ? (Toolbar)parent : null;
      if (toolbar != null) {
        toolbar.setContentInsetsAbsolute(0, 0);
      }
      if (toolbar != null) {
        toolbar.setPadding(0, 0, 0, 0);
      }
    }
  }
  
  @Override
  public void showError(String message)
  {
    Intrinsics.checkParameterIsNotNull(message, "message");
    // The canonical class name serves as the fragment tag. If a fragment with that tag already
    // exists, nothing new is shown, so repeated calls stack no second dialog.
    if (getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getCanonicalName()) == null)
    {
      this.progressDialog = LoadingDialog.FACTORY.newInstance(message);
      LoadingDialog dialog = this.progressDialog;
      if (dialog != null) {
        dialog.show(getSupportFragmentManager(), LoadingDialog.class.getCanonicalName());
      }
    }
  }
  
  @Override
  public void showInfo(String msg)
  {
    Intrinsics.checkParameterIsNotNull(msg, "msg");
    // A duration of 1 is Toast.LENGTH_LONG. showWarning below uses 0, which is LENGTH_SHORT.
    Toast.makeText((Context)this, (CharSequence)msg, 1).show();
  }
  
  @Override
  public void showProgress()
  {
    // The only effect here is showing the up arrow on the action bar, if there is one.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
  
  @Override
  public void showTitle(String title)
  {
    Intrinsics.checkParameterIsNotNull(title, "title");
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle((CharSequence)title);
    }
  }
  
  @Override
  public void showWarning(String msg)
  {
    Intrinsics.checkParameterIsNotNull(msg, "msg");
    Toast.makeText((Context)this, (CharSequence)msg, 0).show();
  }
  
  @Override
  public Context getContext()
  {
    return (Context)this;
  }
  
  @Override
  public void hideProgress()
  {
    // The field can be null, for example after the activity is recreated while the dialog fragment
    // survives. In that case the dialog is looked up by the same tag that showError used, and
    // dismissed if found.
    if (this.progressDialog == null)
    {
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getCanonicalName());
      this.progressDialog = (fragment instanceof LoadingDialog) ? (LoadingDialog)fragment : null;
    }
    LoadingDialog dialog = this.progressDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
  }
  
  public final void initToolbar(Toolbar toolbar)
  {
    Intrinsics.checkParameterIsNotNull(toolbar, "toolbar");
    // The instanceof check always passes here, so the toolbar becomes the support action bar and
    // gets the up arrow enabled.
    AppCompatActivity activity = (this instanceof AppCompatActivity) ? (AppCompatActivity)this : null;
    if (activity != null) {
      activity.setSupportActionBar(toolbar);
    }
    if (activity != null)
    {
      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }
  
  /**
   * This is a lazy id-to-view cache. Found views are kept for the life of the activity, and it
   * must be called only after setContentView.
   */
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
