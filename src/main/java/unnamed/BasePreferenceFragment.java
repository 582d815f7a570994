/*
 * Base for settings screens that passes fragment lifecycle callbacks to an optional
 * LifecyclePresenter and forwards BaseView messages to the hosting BaseActivity. onAttach captures
 * the activity and registers the fragment as its navigator. If a presenter is set, it then
 * receives onCreate, loadData once the view is created, and start, resume, pause and stop in step
 * with the fragment. Every forward is guarded by a null check, so without a presenter or a
 * BaseActivity host these hooks do nothing. Subclasses look up their custom rows by key through
 * findSettingsPreference.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.CustomSettingsPreference;

import java.util.HashMap;
import androidx.preference.PreferenceFragmentCompat;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements NavigationListener, BaseView {

    /**
     * Optional and set by subclasses through setPresenter; it stays null if they never call it,
     * which makes every forwarding hook below a no-op.
     */
    private LifecyclePresenter presenter;

    /**
     * Null when the host is not a BaseActivity; then title, message and hideProgress calls are
     * dropped silently and getScreenConfig returns null.
     */
    private BaseActivity baseActivity;
    private HashMap viewCache;

    public void setPresenter(LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        super.onAttach(context);

        // The conditional cast yields null for any other host instead of throwing
        // ClassCastException.
        baseActivity = (BaseActivity) (!(context instanceof BaseActivity) ? null : context);

        BaseActivity baseActivity = this.baseActivity;

        if (baseActivity != null) {
            // Hands this fragment to the activity as its NavigationListener.
            baseActivity.setNavigator(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreatePreferences runs inside super.onCreate, so the presenter is set by now; its
        // onCreate runs once per creation.
        super.onCreate(savedInstanceState);

        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        super.onViewCreated(view, savedInstanceState);

        if (presenter != null) {
            // loadData runs on every view creation, so it repeats when only the view is rebuilt,
            // for example when the fragment comes back from the back stack, while the presenter's
            // onCreate does not.
            presenter.loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment's own onStop, the reverse of onStart, where the
        // fragment starts first.
        if (presenter != null) {
            presenter.onStop();
        }

        super.onStop();
    }

    @Override
    public void onNavigateUp() {
        // Navigating up is the only place in this class that calls the presenter's onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");

        if (baseActivity != null) {
            baseActivity.showTitle(title);
        }
    }

    @Override
    public void showWarning(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");

        if (baseActivity != null) {
            baseActivity.showWarning(msg);
        }
    }

    @Override
    public void showInfo(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");

        if (baseActivity != null) {
            baseActivity.showInfo(msg);
        }
    }

    @Override
    public void showError(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");

        if (baseActivity != null) {
            baseActivity.showError(message);
        }
    }

    @Override
    public void showProgress() {
        // Progress is shown through the BaseView default (no visible effect), while hideProgress
        // below goes to the activity.
        BaseView.ViewHelper.init(this);
    }

    @Override
    public void hideProgress() {
        if (baseActivity != null) {
            baseActivity.hideProgress();
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        BaseActivity baseActivity = this.baseActivity;

        // Null when no BaseActivity is attached.
        return baseActivity != null ? baseActivity.getScreenConfig() : null;
    }

    /**
     * Alias that returns the same result as findSettingsPreference.
     */
    protected final CustomSettingsPreference findCustomPreference(String prefKey) {
        return findSettingsPreference(prefKey);
    }

    protected final CustomSettingsPreference findSettingsPreference(String prefKey) {
        Intrinsics.checkParameterIsNotNull(prefKey, "prefKey");

        Preference preference = findPreference(prefKey);

        // Returns null both when no preference has this key and when it has another type, so
        // callers cannot tell the two cases apart.
        return (CustomSettingsPreference) (!(preference instanceof CustomSettingsPreference) ? null : preference);
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;

        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }
}
