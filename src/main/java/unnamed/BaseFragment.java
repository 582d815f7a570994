/*
 * Base fragment that forwards Android lifecycle callbacks to an optional presenter and sends
 * titles, warnings, info, errors, progress hiding, screen config and toolbar setup to the host
 * activity when that host is a BaseActivity. The presenter must be set with setPresenter before a
 * callback fires for that callback to reach it. The activity reference is captured in onAttach, so
 * the activity-delegating methods do nothing, or return null, before attach or under any other
 * host type. Subclasses use the protected toolbar helpers to set up their bars.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements NavigationListener, BaseView {

    private BaseActivity activity;
    private LifecyclePresenter presenter;

    @Override
    public void showProgress() {
        BaseView.ViewHelper.init(this);
    }

    public void setPresenter(LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity leaves the field null; otherwise this fragment
        // registers itself with the activity through setNavigator.
        activity = (BaseActivity) (context instanceof BaseActivity ? context: null);
        if (activity != null) {
            activity.setNavigator(this);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copying the field into a local keeps the null check and the call on one reference.
        // Android calls onViewCreated after onCreateView, so a presenter set inside onCreateView
        // is already in place when loadData runs.
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onResume() {
        // The presenter hears onResume before the superclass call, unlike onStart, onStop and
        // onPause, which call super first.
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onNavigateUp() {

        // Navigating up calls the presenter's onDestroy rather than a separate navigation hook;
        // the field is not cleared, so later lifecycle callbacks still reach the same presenter.
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public void showTitle(String title) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showTitle(title);
        }
    }

    @Override
    public void showWarning(String msg) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showWarning(msg);
        }
    }

    @Override
    public void showInfo(String msg) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showInfo(msg);
        }
    }

    @Override
    public void showError(String message) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.showError(message);
        }
    }

    @Override
    public void hideProgress() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public ActivityNavigator getScreenConfig() {
        BaseActivity activity = this.activity;
        // Null before attach or when the host is not a BaseActivity, so subclasses building a
        // presenter from this value must accept null.
        return activity != null ? activity.getScreenConfig() : null;
    }

    @Override
    public Context getContext() {
        // Unlike BaseFragmentWithPresenter, this returns the fragment's own context rather than
        // going through the captured activity, so it works under any host once attached.
        return super.getContext();
    }

    /**
     * Both toolbar helpers are final and skip silently when no BaseActivity is attached.
     */
    protected final void setupToolbar(Toolbar toolbar) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.initToolbar(toolbar);
        }
    }

    protected final void resetToolbar() {
        BaseActivity activity = this.activity;
        if (activity != null) {
            activity.setupCancelDoneActionBar();
        }
    }



    private HashMap cache;
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
