/*
 * Shared base for screen presenters, holding an optional view and a started flag. onStart
 * registers the presenter on the default EventBus and sets started; onStop unregisters it and
 * clears the flag. As a result the two onEvent handlers receive events only between those calls,
 * and every message and progress helper does nothing unless started. Subclasses that override
 * onStart or onStop must call through to keep registration and the flag in step. Helpers also give
 * access to application-context strings and to a purchase re-validation flow that reports the
 * stored family-pack state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.DeviceNotificationAlertEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.SessionErrorEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing.BillingCallback;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Arrays;
import de.greenrobot.event.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter implements LifecyclePresenter {
    /**
     * May be null; every use checks it first.
     */
    private final BaseView view;
    /**
     * Guards all view calls, so nothing reaches a view after onStop.
     */
    private boolean started;

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    protected final boolean isStarted() {
        return started;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        started = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        started = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only checks that outState is non-null; nothing is saved.
        Intrinsics.checkParameterIsNotNull(outState, "outState");
    }

    public final void onEvent(DeviceNotificationAlertEvent alertEvent) {
        Intrinsics.checkParameterIsNotNull(alertEvent, "alertEvent");
        // EventBus may deliver on the posting thread, so the dialog opens through the main looper.
        // The view is read when the runnable runs, not when the event arrived.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                BaseView view = BasePresenter.this.view;
                if (view != null) {
                    ActivityNavigator navigator = view.getScreenConfig();
                    if (navigator != null) {
                        navigator.openAddDeviceDialog();
                    }
                }
            }
        });
    }

    public final void onEvent(SessionErrorEvent sessionErrorEvent) {
        Intrinsics.checkParameterIsNotNull(sessionErrorEvent, "sessionErrorEvent");
        // Handled on the delivering thread: the parent entry screen opens, then a session-closed
        // toast follows through showToast.
        BaseView baseView = view;
        if (baseView != null) {
            ActivityNavigator screenConfig = baseView.getScreenConfig();
            if (screenConfig != null) {
                screenConfig.openParentEntry();
            }
            showToast(getString(R.string.err_session_closed));
        }
    }

    protected final void showErrorAndFinish(String msg) {
        // Hides any progress dialog, then toasts msg. showErrorMessage and showError route here
        // too, and a null msg skips only the toast.
        hideProgress();
        showToast(msg);
    }

    protected final void showErrorMessage(String msg) {
        showErrorAndFinish(msg);
    }

    protected void showError(String msg) {
        showErrorAndFinish(msg);
    }

    protected final void showWarning(String msg) {
        // Toasts msg without touching the progress dialog.
        showToast(msg);
    }

    protected final void hideProgress() {
        if (started) {
            BaseView baseView = view;
            if (baseView != null) {
                baseView.hideProgress();
            }
        }
    }

    protected final void showProgress(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (started) {
            BaseView baseView = view;
            if (baseView != null) {
                // BaseView.showError opens the loading dialog that hideProgress closes.
                baseView.showError(msg);
            }
        }
    }

    protected final void showToast(String msg) {
        // A null msg is dropped silently; the toast itself is shown through the view's
        // showWarning.
        if (started && msg != null) {
            BaseView baseView = view;
            if (baseView != null) {
                baseView.showWarning(msg);
            }
        }
    }

    protected final void showNotice(String msg) {
        // Uses the same guards as showToast but shows the message through the view's showInfo.
        if (started && msg != null) {
            BaseView baseView = view;
            if (baseView != null) {
                baseView.showInfo(msg);
            }
        }
    }

    protected final void validatePurchases(final Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Created once before the request, so both completion paths read the same manager.
        final UserDataManagerImpl userDataManager = new UserDataManagerImpl();
        ControlAppModelEntry.INSTANCE.getNetworkService().getBillingService()
                .validateNotValidatedPurchasesIfNeed((BillingCallback) new BillingCallback() {
            @Override
            public void onConsumeFailed(String message) {
                // The consume and purchase-failure hooks keep the interface's default behaviour.
                BillingCallback.DefaultImpls.onConsumeFailed(this, message);
            }

            @Override
            public void onItemConsumed() {
                BillingCallback.DefaultImpls.onItemConsumed(this);
            }

            @Override
            public void onPurchaseFailed(boolean canceled, int errorCode) {
                BillingCallback.DefaultImpls.onPurchaseFailed(this, canceled, errorCode);
            }

            @Override
            public void onPurchaseValidationStarted() {
                // Shows the validation progress dialog through showProgress, so it only appears
                // while started.
                BasePresenter presenter = BasePresenter.this;
                presenter.showProgress(presenter.getString(R.string.msg_validation_purchases));
            }

            @Override
            public void onValidationFailed(int errorCode) {
                // Failure and success end the same way: the progress dialog hides and the callback
                // gets whatever isUserPurchasedFamilyPack returns at that moment.
                BasePresenter.this.hideProgress();
                callback.invoke(userDataManager.isUserPurchasedFamilyPack());
            }

            @Override
            public void onItemPurchased() {
                BasePresenter.this.hideProgress();
                callback.invoke(userDataManager.isUserPurchasedFamilyPack());
            }
        });
    }

    protected final Context getContext() {
        // Always the application context, so strings come from the app's resources rather than
        // from an activity.
        Context appContext = DinnerTimePlusApplication.getContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "DinnerTimePlusApplication.getAppContext()");
        return appContext;
    }

    protected final String getString(int resId) {
        String string = getContext().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(string, "getApplicationContext().getString(resId)");
        return string;
    }

    protected final String getFormattedString(int resId, Object... formatArgs) {
        Intrinsics.checkParameterIsNotNull(formatArgs, "formatArgs");
        // formatArgs is passed as a copied array into the varargs getString, which formats it by
        // Android string-resource rules.
        String string = getContext().getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(string, "getApplicationContext().\u2026tring(resId, *formatArgs)");
        return string;
    }
}
