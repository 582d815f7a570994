/*
 * Hosts the parent account authentication flow in a single fragment container, building a
 * ParentEntryNavigator and an AppModePresenter in onCreate and giving the presenter this activity
 * as its StateBundleProvider. The presenter reads launch options through getStateBundle, which
 * returns the intent extras written by Companion.createIntent. Both the system back key and the
 * toolbar home item go to the presenter's onBackPressed instead of the default behaviour.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppModePresenter;
import unnamed.AppModeView;
import unnamed.BasePresenter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ParentEntryNavigator;
import unnamed.StateBundleProvider;

/**
 * [BaseActivity] for Parent account authentication.
 */
public final class BaseParentEntryActivity extends BaseActivity
        implements StateBundleProvider {

    public static final Companion companion = new Companion(null);
    private ParentEntryNavigator authNavigationRouter;
    /**
     * Declared as AppModeView but holds the AppModePresenter built in onCreate, which is also
     * registered with setLifecycleListener as a BasePresenter.
     */
    private AppModeView baseParentEntryPresenter;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the launch intent against the application context, so no activity is needed to
         * call it; the flag is stored under opened_for_add_email_creds and reaches the presenter
         * through getStateBundle.
         */
        public final Intent createIntent(boolean isForAddSender) {
            Intent intent = new Intent(DinnerTimePlusApplication.getContext(), BaseParentEntryActivity.class);
            intent.putExtra("opened_for_add_email_creds", isForAddSender);
            return intent;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker construct) {
            this();
        }
    }

    /**
     * Creates the navigation router and presenter and registers the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The router and presenter are created and registered before super.onCreate, so
        // BaseActivity already holds the lifecycle listener when its own onCreate runs.
        authNavigationRouter = new ParentEntryNavigator(this);
        StateBundleProvider statProvider = (StateBundleProvider) this;
        baseParentEntryPresenter = (AppModeView) new AppModePresenter(statProvider, authNavigationRouter);
        setLifecycleListener((BasePresenter) baseParentEntryPresenter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
    }

    /**
     * Handles back button navigation.
     */
    @Override
    public void onBackPressed() {
        baseParentEntryPresenter.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item or any id other than android.R.id.home falls through to the base class; home
        // is consumed here by returning true and is treated like the back key.
        Integer id = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (id == null || id.intValue() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        baseParentEntryPresenter.onBackPressed();
        return true;
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        ActivityNavigator authNavigationControler = authNavigationRouter;
        return authNavigationControler;
    }

    @Override
    public Bundle getStateBundle() {
        // Returns the launching intent's extras, which are null when the activity was started
        // without any; a null intent fails the Kotlin check with an exception.
        Intent x = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(x, "intent");
        return x.getExtras();
    }

    @Override
    public View findCachedViewById(int key) {
        // Map is created lazily on the first lookup; a miss calls findViewById and caches the
        // result, and because a null result reads back as a miss, that id is searched again next
        // time.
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
}
