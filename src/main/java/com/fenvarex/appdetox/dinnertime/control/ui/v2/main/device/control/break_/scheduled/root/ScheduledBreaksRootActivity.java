package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.control.break_.scheduled.root;

import android.os.Bundle;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.ScheduledBreakListView;
import unnamed.ScheduledBreaksRootPresenter;
import unnamed.ScheduledBreaksRootPresenterImpl;
import unnamed.TimeLimitNavigator;

/**
 * Root screen that is responsible for holding scheduled breaks.
 */
public final class ScheduledBreaksRootActivity extends BaseActivity implements ScheduledBreakListView
{
    private ScheduledBreaksRootPresenter presenter;
    private TimeLimitNavigator navigationRouter;

    /**
     * Initializes main presenter and binds it to lifecycle listeners.
     * @param savedInst current instance state
     */
    @Override
    public void onCreate(Bundle savedInst)
    {
        // The router and presenter are built and registered as lifecycle listener before
        // super.onCreate, so both exist by the time the base activity's creation runs.
        navigationRouter = new TimeLimitNavigator(this);
        this.presenter = new ScheduledBreaksRootPresenterImpl(this, navigationRouter);
        setLifecycleListener(presenter);
        super.onCreate(savedInst);
        // The layout is inflated after super.onCreate; until this line has run, findCachedViewById
        // returns null for its ids.
        setContentView(R.layout.fragment_container);
    }

    /**
     * Passes back navigation to the presenter
     */
    @Override
    public void onBackPressed()
    {
        presenter.onBackPressed();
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
     * The map is created lazily on first use. A miss is stored as null, so the same id is looked
     * up again on the next call.
     */
    @Override
    public View findCachedViewById(int id)
    {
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
