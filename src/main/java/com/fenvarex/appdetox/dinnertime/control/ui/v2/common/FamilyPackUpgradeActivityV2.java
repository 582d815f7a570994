/*
 * Shows the Family Pack upgrade screen, whose single purchase button forwards clicks to a
 * PremiumPresenter built in onCreate. The presenter talks back through the LoadingView methods,
 * and both of them act only on that button: setLoading toggles whether it can be clicked and
 * showError2 replaces its label with the given text.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import unnamed.AccountActionView;
import unnamed.ActivityNavigator;
import unnamed.BasePresenter;
import unnamed.LoadingView;
import unnamed.PremiumPresenter;

/**
 * [BaseActivity] for upgrading to the Family Pack.
 */
public final class FamilyPackUpgradeActivityV2 extends BaseActivity
        implements LoadingView {

    private AccountActionView familyPackUpgradePresenter;
    private Button purchaseButton;
    private HashMap viewCache;

    /**
     * Static accessor that lets the anonymous click listener reach the enclosing activity's
     * private presenter field.
     */
    public static final AccountActionView getPresenter(FamilyPackUpgradeActivityV2 familyPackUpgradeActivityV2) {
        return familyPackUpgradeActivityV2.familyPackUpgradePresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created and registered as lifecycle listener before super.onCreate, so
        // BaseActivity already has it during its own onCreate.
        familyPackUpgradePresenter = (AccountActionView) new PremiumPresenter((LoadingView) this);
        setLifecycleListener((BasePresenter) familyPackUpgradePresenter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_pack_upgrade);
        // Must run after setContentView, because the cached lookup calls findViewById on the
        // inflated layout.
        Button findViewById = (Button) findCachedViewById(R.id.purchase_button);
        purchaseButton = findViewById;

        purchaseButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View receiver) {
                AccountActionView accountActionView = getPresenter(FamilyPackUpgradeActivityV2.this);
                accountActionView.onAccountActionDone();
            }
        });
    }

    @Override
    public Activity getActivity() {
        Activity receiver = (Activity) this;
        return receiver;
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        return null;
    }

    @Override
    public void setLoading(boolean enabled) {
        // The flag is applied directly: true makes the button clickable, false blocks further
        // taps.
        purchaseButton.setClickable(enabled);
    }

    @Override
    public void showError2(String text) {
        // Errors are shown on the purchase button itself, overwriting its current caption.
        purchaseButton.setText((CharSequence) text);
    }

    @Override
    public View findCachedViewById(int key) {
        // Lazily created id-to-view cache; each miss falls back to findViewById and stores
        // whatever it returns.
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
