package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppHistoryPresenter;
import unnamed.AppHistoryViewHolder;
import unnamed.DeviceHistoryNavigator;
import unnamed.RecentAppsAdapter;
import unnamed.RecentAppsListener;
import unnamed.RecentRunningAppsView;
import unnamed.TimeLimitPickerActions;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Screen that shows the currently running app and the list of recently running apps.
 */
public final class DeviceHistoryActivity extends BaseActivity implements RecentRunningAppsView
{
    private TimeLimitPickerActions presenter;
    private DeviceHistoryNavigator navigationRouter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout currentRunningAppLayout;
    private ImageView currentRunningAppIcon;
    private TextView currentRunningAppName;
    private TextView currentRunningAppDuration;
    private RecyclerView recyclerView;
    private ProgressBar additionalProgressBar;
    private TextView noHistoryMessage;
    private LinearLayoutManager linearLayoutManager;
    private RecentAppsAdapter adapter;

    /**
     * Initializes main presenter and binds it to lifecycle listeners
     * @param savedInst current instance state
     */
    @Override
    public void onCreate(Bundle savedInst)
    {
        // Router, presenter and lifecycle listener are set up before super.onCreate, so they exist
        // during the base activity's creation; the layout is set after it.
        navigationRouter = new DeviceHistoryNavigator(this);
        // Reads the presenter's companion, which initializes the presenter class
        Object companion = AppHistoryPresenter.Companion;
        presenter = new AppHistoryPresenter(this, navigationRouter);
        setLifecycleListener(presenter);
        super.onCreate(savedInst);
        setContentView(R.layout.activity_device_history);

        // These lookups need the layout from the line above; before it, each returns null and the
        // setters further down would throw.
        this.swipeRefreshLayout =
                (SwipeRefreshLayout) this.findCachedViewById(R.id.swipe_refresh_layout_device_history);
        this.currentRunningAppLayout =
                (LinearLayout) this.findCachedViewById(R.id.linear_layout_running_app_device_history);
        this.currentRunningAppIcon =
                (ImageView) this.findCachedViewById(R.id.running_activity_appIcon);
        this.currentRunningAppName =
                (TextView) this.findCachedViewById(R.id.running_activity_appName);
        this.currentRunningAppDuration =
                (TextView) this.findCachedViewById(R.id.running_activity_appDuration);
        this.recyclerView =
                (RecyclerView) this.findCachedViewById(R.id.recycler_view_device_history);
        this.additionalProgressBar =
                (ProgressBar) this.findCachedViewById(R.id.progress_bar_additional_device_history);
        this.noHistoryMessage =
                (TextView) this.findCachedViewById(R.id.tv_no_device_history_msg);

        Context context = (Context) this;
        this.linearLayoutManager = new LinearLayoutManager(context);
        this.adapter = new RecentAppsAdapter();
        // Each callback forwards the item's appId or the event to the presenter, read at call time
        // through getPresenter.
        this.adapter.setListener(
                new RecentAppsListener() {
                    @Override
                    public void onAppUnbound(long appId) {
                        DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                                .setWeekendLimitId(appId);
                    }

                    @Override
                    public void onAppClicked(long appId) {
                        DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                                .setWeekdaysLimitId(appId);
                    }

                    @Override
                    public void onSeeMoreClicked() {
                        DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                                .onTimeLimitsLoaded();
                    }
                });
        // findViewHolder depends on stable ids, because findViewHolderForItemId only works when
        // the adapter has them. This must run before setAdapter, since RecyclerView rejects the
        // change once the adapter has observers.
        this.adapter.setHasStableIds(true);
        this.recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager) linearLayoutManager);
        this.recyclerView.addItemDecoration(
                new DividerItemDecoration(context, this.linearLayoutManager.getOrientation()));
        // onScrolled fires for every scroll step and also with zero deltas after a layout pass, so
        // this presenter call runs often and must cope with repeats.
        this.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                                .showWeekdaysPicker();
                    }
                });
        this.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.color_primary));
        // After the gesture the refresh spinner stays visible until refreshList sets refreshing to
        // false.
        this.swipeRefreshLayout.setOnRefreshListener(
                () -> DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                        .showWeekendPicker());
        this.currentRunningAppLayout.setOnClickListener(
                view -> DeviceHistoryActivity.getPresenter(DeviceHistoryActivity.this)
                        .saveTimeLimit());
    }

    /**
     * Passes back navigation to the presenter
     */
    @Override
    public void onBackPressed()
    {
        presenter.onDestroy();
    }

    /**
     * Returns the navigation router of this screen
     * @return navigation router
     */
    @Override
    public ActivityNavigator getScreenConfig()
    {
        return navigationRouter;
    }

    /**
     * Sets visibility of current running app
     * @param visibility visibility flag (visible or gone)
     */
    @Override
    public void setTitle(int visibility)
    {
        currentRunningAppLayout.setVisibility(visibility);
    }

    /**
     * Sets current running app's icon
     * @param imageBitmap current app's icon in bitmap format
     */
    @Override
    public void setAppIcon(Bitmap imageBitmap)
    {
        this.currentRunningAppIcon.setImageBitmap(imageBitmap);
    }

    /**
     * Sets current running app's name
     * @param runningAppName current app's name
     */
    @Override
    public void setTitleText(String runningAppName)
    {
        this.currentRunningAppName.setText(runningAppName);
    }

    /**
     * Sets current running app's current usage duration time
     * @param duration current app's usage time
     */
    @Override
    public void setSubtitleText(String duration)
    {
        this.currentRunningAppDuration.setText(duration);
    }

    /**
     * Shows (or refreshes shown) recent running apps list
     * @param recentRunningAppsInfo list of recent running apps info
     */
    @Override
    public void showRecentApps(List<RecentRunningAppInfo> recentRunningAppsInfo)
    {
        adapter.setApps(recentRunningAppsInfo);
    }

    /**
     * Finds the view holder for the given item id, or returns null if none is found
     * @param appId item id to search for in the recycler view
     * @return view holder with specified appId
     */
    @Override
    public AppHistoryViewHolder findViewHolder(long appId)
    {
        // Returns null when the item is not currently bound, such as when it is scrolled off
        // screen, or when its holder is of another type; callers must handle null.
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(appId);
        return !(viewHolder instanceof AppHistoryViewHolder) ? null : (AppHistoryViewHolder) viewHolder;
    }

    /**
     * Stops the swipe refresh indicator
     */
    @Override
    public void refreshList()
    {
        // Pairs with the refresh listener: the spinner started by a swipe is only stopped here.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getVisibleRowCount()
    {
        return linearLayoutManager.getChildCount();
    }

    @Override
    public int getFirstVisiblePosition()
    {
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition()
    {
        return linearLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Shows or hides additional pagination progress
     * @param progress progress flag (visible or gone)
     */
    @Override
    public void setSubtitle(int progress)
    {
        additionalProgressBar.setVisibility(progress);
    }

    /**
     * Shows or hides history data
     * @param historyData visibility flag (visible or gone)
     */
    @Override
    public void setIconResource(int historyData)
    {
        recyclerView.setVisibility(historyData);
    }

    /**
     * Shows or hides no history data message
     * @param message visibility flag (visible or gone)
     */
    @Override
    public void setIndicatorResource(int message)
    {
        noHistoryMessage.setVisibility(message);
    }

    /**
     * @return presenter of this view
     */
    public static final TimeLimitPickerActions getPresenter(DeviceHistoryActivity activity)
    {
        return activity.presenter;
    }

    /**
     * Per-activity view cache keyed by id. It is created lazily, a miss is stored as null and
     * looked up again next time, and entries are never cleared.
     */
    @Override public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    private HashMap viewCache;
}
