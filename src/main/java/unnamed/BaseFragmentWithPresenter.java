/*
 * Dialog-style counterpart of BaseFragment: it forwards lifecycle and saved-state callbacks to an
 * optional presenter, sends errors, warnings, info and progress hiding to a BaseActivity host, and
 * adds showing, hiding and dismissing of its dialog. Title and progress display go through
 * DialogView.DialogHelper instead of the activity. Unlike BaseFragment, it does not register
 * itself as the activity's navigator. Its presenter is started in onActivityCreated with loadData
 * followed by onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import java.util.HashMap;

public abstract class BaseFragmentWithPresenter
        extends BaseDialogFragment
        implements DialogView {

    private LifecyclePresenter presenter;
    private BaseActivity activity;

    @Override
    public void showTitle(String title) {
        // The title goes through DialogHelper to BaseView.ViewHelper.setViewTitle, not to the
        // activity's showTitle.
        DialogView.DialogHelper.setDialogTitle(this, title);
    }

    @Override
    public void showProgress() {
        DialogView.DialogHelper.initDialog(this);
    }

    public void setPresenter(LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the reference is captured here; no navigator is registered with the activity.
        this.activity = (BaseActivity) (context instanceof BaseActivity ? context : null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setCancelable(false) is applied before the presenter starts, so closing the dialog is
        // left to dismissDialog.
        setCancelable(false);
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            // loadData runs before onCreate, so loadData cannot rely on restored state;
            // savedInstanceState is null on a first creation.
            presenter.loadData();
            presenter.onCreate(savedInstanceState);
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
        // Here the presenter is notified before the superclass call, the reverse of onStart.
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes first, then the presenter may add its own entries to the same
        // bundle, which comes back as savedInstanceState on recreation.
        super.onSaveInstanceState(outState);
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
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
    public void onResume() {
        // As in BaseFragment, onResume notifies the presenter before the superclass call.
        LifecyclePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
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
        return activity != null ? activity.getScreenConfig() : null;
    }

    @Override
    public Context getContext() {
        BaseActivity activity = this.activity;
        // Returns the activity's context, not the fragment's; this is null before onAttach or when
        // the host is not a BaseActivity.
        return activity != null ? activity.getContext() : null;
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
    public void showDialog() {
        // getDialog() is null when the fragment is not shown as a dialog, and this method and
        // hideDialog then do nothing; hide() keeps the dialog instance, unlike dismissDialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void dismissDialog() {
        // Dismissal removes the fragment, so the pause and stop callbacks above follow.
        dismiss();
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
