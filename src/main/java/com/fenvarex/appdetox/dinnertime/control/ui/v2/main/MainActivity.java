/*
 * Drives the main parent screen: a ViewPager of kid device pages fed by KidDeviceListPagerAdapter,
 * page indicator dots, an add-kid panel and refresh, notifications and settings buttons. onCreate
 * builds a MainNavigator and a MainPresenterImpl that gets this activity as its KidDevicesView,
 * registers it, inflates the layout and looks up the views. After that the presenter drives the
 * screen through the view methods below, which pass visibility constants, icons, text and device
 * lists straight to those widgets. Button clicks, pager changes and the device callbacks of the
 * other implemented interfaces are forwarded to the presenter, mostly with the device id
 * unchanged.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.DeviceControlListener;
import unnamed.DeviceFragmentListener;
import unnamed.DeviceMonitorNavigator;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KidAppTimeLimitView;
import unnamed.KidDeviceListPagerAdapter;
import unnamed.KidDevicesView;
import unnamed.MainNavigator;
import unnamed.MainPresenterImpl;
import unnamed.MainView;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.PagerListener;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * [BaseActivity] for the main app screen.
 */
public final class MainActivity extends BaseActivity
        implements MainView,
        KidDevicesView,
        DeviceControlListener,
        DeviceMonitorNavigator,
        DeviceFragmentListener {

    public static final Companion companion = new Companion(null);
    private MainNavigator mainNavigationRouter;
    private KidAppTimeLimitView mainPresenter;
    private KidDeviceListPagerAdapter deviceViewAdapter;
    private ViewPager kidDevicesRootViewPager;
    private LinearLayout addKidWrapperLinearLayout;
    private ImageButton settingsButton;
    private ImageButton notificationsButton;
    private TextView notificationsCountTextView;
    private ImageButton refreshButton;
    private LinearLayout pageIndicatorsLinearLayout;
    private HashMap viewCache;

    /**
     * Static accessor used by the anonymous listeners in onCreate to reach the private presenter.
     */
    public static final KidAppTimeLimitView getPresenter(MainActivity mainActivity) {
        return mainActivity.mainPresenter;
    }

    @Override
    public void onKidLinked() {
        mainPresenter.showEmptyAppList();
    }

    /**
     * Reports the pager's current page index, so it reflects swipes as well as programmatic page
     * changes.
     */
    @Override
    public int getSelectedIndex() {
        return kidDevicesRootViewPager.getCurrentItem();
    }

    /**
     * true enables the refresh button and false disables it while loading.
     */
    @Override
    public void setLoading(boolean bool) {
        refreshButton.setEnabled(bool);
    }

    @Override
    public void playAnimation(Animation animation) {
        Intrinsics.checkParameterIsNotNull(animation, "animation");
        refreshButton.startAnimation(animation);
    }

    /**
     * Cancels whatever animation playAnimation started on the refresh button; a button with no
     * animation is left untouched.
     */
    @Override
    public void refresh() {
        Animation animation = refreshButton.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Takes an Android visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * device pager; setCount and setProgress2 do the same for the add-kid panel and the indicator
     * row.
     */
    @Override
    public void showInfoRes(int i) {
        kidDevicesRootViewPager.setVisibility(i);
    }

    @Override
    public void setCount(int i) {
        addKidWrapperLinearLayout.setVisibility(i);
    }

    @Override
    public void setProgress2(int i) {
        pageIndicatorsLinearLayout.setVisibility(i);
    }

    @Override
    public void setIcons(ImageView[] indicators) {
        Intrinsics.checkParameterIsNotNull(indicators, "indicators");
        // Appends each indicator after the existing children without clearing them, so dismiss has
        // to run first when the indicator set is rebuilt, or the dots accumulate.
        for (ImageView addView : indicators) {
            pageIndicatorsLinearLayout.addView((View) addView);
        }
    }

    @Override
    public void setColor(int index) {
        // Marks only the child whose position equals index as selected; for example index 2 with
        // four dots selects the third and deselects the rest, while an index outside 0 to count-1
        // leaves none selected.
        int count = pageIndicatorsLinearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = pageIndicatorsLinearLayout.getChildAt(i);
            Intrinsics.checkExpressionValueIsNotNull(childAt, "pageIndicatorsLinearLayout.getChildAt(i)");
            childAt.setSelected(index == i);
        }
    }

    @Override
    public void dismiss() {
        pageIndicatorsLinearLayout.removeAllViews();
    }

    /**
     * Passes the list unchanged to the pager adapter that onCreate attached to the ViewPager.
     */
    @Override
    public void showDevices(List<ConsolidatedDevice> devices) {
        Intrinsics.checkParameterIsNotNull(devices, "devices");
        deviceViewAdapter.setDevices(devices);
    }

    @Override
    public void setIconRes(int i) {
        notificationsButton.setImageResource(i);
    }

    /**
     * Like showInfoRes, takes a visibility constant, here for the notification count label whose
     * text showInfo2 sets.
     */
    @Override
    public void setMaxItems(int i) {
        notificationsCountTextView.setVisibility(i);
    }

    @Override
    public void showInfo2(String count) {
        Intrinsics.checkParameterIsNotNull(count, "count");
        notificationsCountTextView.setText((CharSequence) count);
    }

    /**
     * The device callbacks from here on each forward the received device id to a single presenter
     * method without checking it.
     */
    @Override
    public void onDeviceLoaded(long j) {
        mainPresenter.showAppDetails(j);
    }

    @Override
    public void onDinnerTimeClicked(long j) {
        mainPresenter.showAppLockDialog(j);
    }

    @Override
    public void onDeviceMonitorViewCreated(long j) {
        mainPresenter.showAppRestriction(j);
    }

    /**
     * Reached through an implemented interface, not through the pager's own listener: it forwards
     * to setTimeLimitMinutes, while swipes on the pager call showTimeLimit from the listener
     * registered in onCreate.
     */
    @Override
    public void onPageSelected(int i) {
        mainPresenter.setTimeLimitMinutes(i);
    }

    @Override
    public void onDeviceLongClicked(long j) {
        mainPresenter.showAppUsage(j);
    }

    @Override
    public void onDinnerTimeInfoClicked(long j) {
        mainPresenter.hideAppDetails(j);
    }

    @Override
    public void onTakeABreakClicked(long j) {
        mainPresenter.showAppUsageChart(j);
    }

    @Override
    public void onScheduledBreaksClicked(long j) {
        mainPresenter.showAppAllowedState(j);
    }

    @Override
    public void onTakeABreakInfoClicked(long j) {
        mainPresenter.showAppRemoved(j);
    }

    @Override
    public void onDescriptionChanged() {
        mainPresenter.hideTimeLimitPicker();
    }

    @Override
    public void navigateBack() {
        mainPresenter.showAppList();
    }

    @Override
    public void onTabSelected(int i) {
        mainPresenter.setTimeLimitHours(i);
    }

    @Override
    public void onNavigateToMonitor(long j) {
        mainPresenter.showAppTimeLimit(j);
    }

    @Override
    public void openHistory(long j) {
        mainPresenter.hideAppRestriction(j);
    }

    @Override
    public void openTimeLimits(long j) {
        mainPresenter.showAppIcon(j);
    }

    @Override
    public void openApps(long j) {
        mainPresenter.showAppLabel(j);
    }

    @Override
    public void openReport(long j) {
        mainPresenter.refreshAppItem(j);
    }

    @Override
    public void onRunningAppClosed() {
        mainPresenter.hideAppList();
    }

    @Override
    public void openControlView(long j) {
        mainPresenter.hideAppTimeLimit(j);
    }

    @Override
    public void openCloseRunningApp(long j) {
        mainPresenter.removeAppItem(j);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The router and presenter are created and registered before super.onCreate so
        // BaseActivity already holds the lifecycle listener when its onCreate runs; the presenter
        // receives this activity only as its KidDevicesView.
        mainNavigationRouter = new MainNavigator(this);
        // Accesses the presenter's companion object before the presenter is built.
        Object presenterCompanion = MainPresenterImpl.Companion;
        KidDevicesView kidDevicesView = (KidDevicesView) this;
        mainPresenter = (KidAppTimeLimitView) new MainPresenterImpl(kidDevicesView, mainNavigationRouter);
        setLifecycleListener((BasePresenter) mainPresenter);
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout being inflated first; the Kotlin checks
        // throw if an id is missing from it.
        setContentView(R.layout.activity_main);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        // The adapter works on the support fragment manager, the same manager that
        // getDeviceFragments reads from.
        deviceViewAdapter = new KidDeviceListPagerAdapter(supportFragmentManager);
        View findViewById = findCachedViewById(R.id.pager);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "pager");
        kidDevicesRootViewPager = (ViewPager) findViewById;
        // Only page selection is handled here, passing the new position to showTimeLimit; the
        // scroll callbacks fall back to the PagerListener interface's default implementations.
        kidDevicesRootViewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) new PagerListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PagerListener.DefaultImpls.onPageScrolled(this, position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerListener.DefaultImpls.onPageScrollStateChanged(this, state);
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.getPresenter(MainActivity.this).showTimeLimit(position);
            }
        });
        ViewPager viewPager = kidDevicesRootViewPager;
        KidDeviceListPagerAdapter adapter = deviceViewAdapter;
        viewPager.setAdapter((PagerAdapter) adapter);
        // Keeps up to five pages on each side of the current one alive instead of the default one,
        // so up to eleven device pages can stay attached at once.
        kidDevicesRootViewPager.setOffscreenPageLimit(5);
        findViewById = findCachedViewById(R.id.add_kid_wrapper);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "add_kid_wrapper");
        addKidWrapperLinearLayout = (LinearLayout) findViewById;
        findViewById = findCachedViewById(R.id.btn_settings);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "btn_settings");
        settingsButton = (ImageButton) findViewById;
        findViewById = findCachedViewById(R.id.notifications_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "notifications_button");
        notificationsButton = (ImageButton) findViewById;
        findViewById = findCachedViewById(R.id.notifications_count_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "notifications_count_view");
        notificationsCountTextView = (TextView) findViewById;
        findViewById = findCachedViewById(R.id.refresh_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "refresh_button");
        refreshButton = (ImageButton) findViewById;
        findViewById = findCachedViewById(R.id.page_indicators);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "page_indicators");
        pageIndicatorsLinearLayout = (LinearLayout) findViewById;
        // Each button only forwards its click to one presenter method through the static accessor
        // and changes nothing on screen itself, so any visual change comes from the presenter
        // calling back into the view methods above.
        refreshButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View receiver) {
                KidAppTimeLimitView kidAppTimeLimitView = getPresenter(MainActivity.this);
                kidAppTimeLimitView.showTimeLimitPicker();
            }
        });
        notificationsButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View receiver) {
                KidAppTimeLimitView kidAppTimeLimitView = getPresenter(MainActivity.this);
                kidAppTimeLimitView.hideEmptyAppList();
            }
        });
        settingsButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View receiver) {
                KidAppTimeLimitView kidAppTimeLimitView = getPresenter(MainActivity.this);
                kidAppTimeLimitView.refreshAppList();
            }
        });
        ((ImageButton) findCachedViewById(R.id.add_kid_button)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View receiver) {
                KidAppTimeLimitView kidAppTimeLimitView = getPresenter(MainActivity.this);
                kidAppTimeLimitView.onAddKidClicked();
            }
        });
    }

    /**
     * The back key never reaches the default activity behaviour; the presenter's onBack decides
     * what happens.
     */
    @Override
    public void onBackPressed() {
        mainPresenter.onBack();
    }

    @Override
    public List<Fragment> getDeviceFragments() {
        // Returns every fragment currently added to the support fragment manager, which includes
        // the pager's retained device pages but is not limited to them.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        List<Fragment> fragments = supportFragmentManager.getFragments();
        Intrinsics.checkExpressionValueIsNotNull(fragments, "supportFragmentManager.fragments");
        return fragments;
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        ActivityNavigator mainNavigationControler = mainNavigationRouter;
        return mainNavigationControler;
    }

    @Override
    public View findCachedViewById(int key) {
        // Lazily created cache keyed by view id; misses fall back to findViewById, and a null
        // result reads back as a miss, so that id is searched again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(key));
        if (findViewById == null) {
            findViewById = findViewById(key);
            this.viewCache.put(Integer.valueOf(key), findViewById);
        }
        return findViewById;
    }

    /**
     * The companion declares only its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker construct) {
            this();
        }
    }
}
