/*
 * Shows a device's notification list with swipe gestures, an empty-state label, a mark-all-as-read
 * menu action and snackbar confirmations. onCreate builds a NotificationsPresenter around this
 * activity and an AlertDialogNavigator and stores the root layout, list and label views in fields.
 * It also wires a NotificationsAdapter whose click, removal and footer events go to the presenter.
 * The presenter gets this activity as its NotificationsView2, through which it can fill or extend
 * the adapter, toggle the list and label, show or hide the menu item and show snackbars. Those
 * view methods read fields set in onCreate, so they rely on onCreate having run first.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AlertDialogNavigator;
import unnamed.BasePresenter;
import unnamed.ClearNotificationsListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.NotificationListener;
import unnamed.NotificationsAdapter;
import unnamed.NotificationsPresenter;
import unnamed.NotificationsView;
import unnamed.NotificationsView2;
import unnamed.SnackbarParams;
import unnamed.SwipeListener;
import unnamed.SwipeCallback;
import kotlin.Unit;

public final class DeviceNotificationsListActivity extends BaseActivity implements NotificationsView2, ClearNotificationsListener {
  private HashMap viewCache;

  private RelativeLayout rootDeviceNotificationsRelativeLayout;

  private RecyclerView deviceNotificationsListRecyclerView;

  private TextView noDeviceNotificationsLabelTextView;

  private NotificationsAdapter deviceNotificationsListAdapter;

  private MenuItem markAllAsReadMenuItem;

  private AlertDialogNavigator deviceNotificationsListNavigationRouter;

  private NotificationsView deviceNotificationsListPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.deviceNotificationsListNavigationRouter = new AlertDialogNavigator(this);
    this.deviceNotificationsListPresenter = (NotificationsView) (new NotificationsPresenter((NotificationsView2) this, this.deviceNotificationsListNavigationRouter));
    // Registered before super.onCreate, which runs last, so the presenter is in place when the
    // base onCreate runs.
    this.setLifecycleListener((BasePresenter) this.deviceNotificationsListPresenter);
    setContentView(R.layout.activity_device_notifications_list);
    RelativeLayout rootLayout = (RelativeLayout) this.findCachedViewById(R.id.relative_layout_root_device_notifications_list);
    // Each lookup is checked non-null and copied into a field, because the view methods below read
    // the fields rather than the cache.
    Intrinsics.checkExpressionValueIsNotNull(rootLayout, "relative_layout_root_device_notifications_list");
    this.rootDeviceNotificationsRelativeLayout = rootLayout;
    RecyclerView notificationsView = (RecyclerView) this.findCachedViewById(R.id.rv_device_notifications);
    Intrinsics.checkExpressionValueIsNotNull(notificationsView, "rv_device_notifications");
    this.deviceNotificationsListRecyclerView = notificationsView;
    TextView labelView = (TextView) this.findCachedViewById(R.id.tv_no_device_notifications_lbl);
    Intrinsics.checkExpressionValueIsNotNull(labelView, "tv_no_device_notifications_lbl");
    this.noDeviceNotificationsLabelTextView = labelView;
    NotificationsAdapter adapter = new NotificationsAdapter();
    adapter.setListener((NotificationListener) (new NotificationListener() {
      @Override
      public void onFooterClicked() {
        // A footer click asks the presenter to navigate back instead of acting on a notification.
        deviceNotificationsListPresenter.navigateBack();
      }

      @Override
      public void onNotificationClicked(LHDeviceNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        deviceNotificationsListPresenter.onNotificationClicked(notification);
      }

      @Override
      public void onNotificationRemoved(int notificationId, LHDeviceNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        deviceNotificationsListPresenter.onNotificationDismissed(notificationId, notification);
      }
    }));
    this.deviceNotificationsListAdapter = adapter;
    // The single-argument constructor gives a vertical list, and the divider below takes its
    // orientation from this manager, so lines fall between rows.
    LinearLayoutManager layoutManager = new LinearLayoutManager((Context) this);
    RecyclerView recyclerView = this.deviceNotificationsListRecyclerView;
    // These checks re-read fields assigned just above, so they pass here; in the view methods
    // below, the same check throws if a field is read before onCreate has set it.
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListRecyclerView");
    }

    RecyclerView listView = recyclerView;
    listView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
    NotificationsAdapter currentAdapter = this.deviceNotificationsListAdapter;
    if (currentAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListAdapter");
    }

    listView.setAdapter((RecyclerView.Adapter) currentAdapter);
    Context context = listView.getContext();
    int orientation = layoutManager.getOrientation();
    listView.addItemDecoration((RecyclerView.ItemDecoration) (new DividerItemDecoration(context, orientation)));
    currentAdapter = this.deviceNotificationsListAdapter;
    if (currentAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListAdapter");
    }

    // Swipe gestures on list items are handled by the adapter.
    ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) (new SwipeCallback((SwipeListener) currentAdapter));
    recyclerView = this.deviceNotificationsListRecyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListRecyclerView");
    }

    // Attaching the helper to the list is what turns the callback on; without it, swipes on rows
    // would do nothing.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    RecyclerView attachTarget = recyclerView;
    itemTouchHelper.attachToRecyclerView(attachTarget);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.notification_action_bar, menu);
    // The item is kept so setRefreshing can show or hide it later; if menu is null, the field
    // stays null.
    this.markAllAsReadMenuItem = menu != null ? menu.findItem(R.id.mark_all_as_read_btn) : null;
    if (this.markAllAsReadMenuItem != null) {
      this.markAllAsReadMenuItem.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem it) {
          deviceNotificationsListPresenter.markAllAsRead();
          // Returning true consumes the click, so onOptionsItemSelected is not called for this
          // item.
          return true;
        }
      }));
    }

    // Called only once the item is stored, so a visibility change that follows reaches the item
    // instead of being skipped.
    deviceNotificationsListPresenter.onReadStateChanged();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public ActivityNavigator getScreenConfig() {
    return this.deviceNotificationsListNavigationRouter;
  }

  @Override
  public void showNotificationCount(int visibility) {
    // visibility is a View constant such as View.VISIBLE or View.GONE, and it is applied to the
    // no-notifications label only.
    TextView labelView = this.noDeviceNotificationsLabelTextView;
    if (this.noDeviceNotificationsLabelTextView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("noDeviceNotificationsLabelTextView");
    }

    labelView.setVisibility(visibility);
  }

  @Override
  public void insertNotification(int notificationId, LHDeviceNotification notification) {
    Intrinsics.checkParameterIsNotNull(notification, "notification");
    NotificationsAdapter adapter = this.deviceNotificationsListAdapter;
    if (this.deviceNotificationsListAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListAdapter");
    }

    // Adds one item to the adapter, unlike setNotifications, which hands over a whole list.
    adapter.addNotification(notificationId, notification);
  }

  @Override
  public void setEmptyStateVisibility(int visibility) {
    RecyclerView recyclerView = this.deviceNotificationsListRecyclerView;
    if (this.deviceNotificationsListRecyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListRecyclerView");
    }

    // The visibility constant goes to the list view; the label is set separately through
    // showNotificationCount.
    recyclerView.setVisibility(visibility);
  }

  @Override
  public void setNotifications(List<? extends LHDeviceNotification> notifications) {
    Intrinsics.checkParameterIsNotNull(notifications, "notifications");
    NotificationsAdapter adapter = this.deviceNotificationsListAdapter;
    if (this.deviceNotificationsListAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("deviceNotificationsListAdapter");
    }

    // The whole list goes to the adapter in one call; a null notifications argument fails the
    // parameter check first.
    adapter.setNotifications(notifications);
  }

  @Override
  public void onNotificationsCleared() {
    // Clearing events from ClearNotificationsListener are forwarded to the presenter unchanged.
    deviceNotificationsListPresenter.onNotificationsCleared();
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    if (this.markAllAsReadMenuItem != null) {
      // refreshing drives the mark-all-as-read item's visibility; before the menu exists, the item
      // is null and the call has no effect.
      this.markAllAsReadMenuItem.setVisible(refreshing);
    }

  }

  @Override
  public void showConfirmation(SnackbarParams snackbarParams, final Function0<Unit> actionListener) {
    Intrinsics.checkParameterIsNotNull(snackbarParams, "snackbarParams");
    Intrinsics.checkParameterIsNotNull(actionListener, "actionListener");
    View rootLayout = (View) this.rootDeviceNotificationsRelativeLayout;
    if (this.rootDeviceNotificationsRelativeLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("rootDeviceNotificationsRelativeLayout");
    }

    View rootView = rootLayout;
    // The snackbar is attached to the root layout so it has a parent to show in; its text,
    // duration and action label all come from snackbarParams.
    Snackbar snackbar = Snackbar.make(rootView, (CharSequence) snackbarParams.getMessage(), snackbarParams.getDurationMillis());
    snackbar.setAction((CharSequence) snackbarParams.getActionText(), (View.OnClickListener) (new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Tapping the action runs the caller's callback, and its Unit result is discarded.
        actionListener.invoke();
      }
    }));
    snackbar.show();
  }

  // Looks each view up once and keeps it for later calls.
  @Override
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    // A null result is stored too, but get then returns null again, so a missing id is looked up
    // anew on every call.
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }
}
