/*
 * Abstract screen that shows the privacy policy alert layout and passes its two buttons to a
 * presenter that a subclass supplies through initComponent and getPresenter. onCreate wires the
 * presenter as the lifecycle listener, runs the base onCreate and inflates the layout. The accept
 * button then calls the presenter's show and the reject button calls its hide. Views are fetched
 * through a lazily built id-to-view map.
 */
package com.fenvarex.appdetox.dinnertime.common.alerts.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.LifecyclePresenter;
import unnamed.ScreenController;
import unnamed.ScreenHost;

public abstract class BasePrivacyPolicyAlertActivity extends BaseActivity implements ScreenHost {
    public abstract void initComponent();

    public abstract ScreenController getPresenter();

    @Override
    public ActivityNavigator getScreenConfig() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initComponent must run first because getPresenter is used on the next line. The
        // presenter must also be a LifecyclePresenter, or the cast throws ClassCastException.
        initComponent();
        setLifecycleListener((LifecyclePresenter) getPresenter());

        // The listener is set before super.onCreate, so it is already in place when the base
        // class's create step runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_alert);
        ((Button) findCachedViewById(R.id.btn_accept_privacy_policy_alert))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        getPresenter().show();
                    }
                });
        ((Button) findCachedViewById(R.id.btn_reject_privacy_policy_alert))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        getPresenter().hide();
                    }
                });
    }

    /**
     * Created on first lookup and keyed by the view id boxed as an Integer.
     */
    private HashMap viewCache;

    // Looks up a view by id once and caches it for later calls.
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null entry, left by an id the layout lacks, is looked up again on every later call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
