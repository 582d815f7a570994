/*
 * Unlinks one parent user, whose id comes from the view's argument Bundle under
 * "unlinking_user_id". loadData must run before unlinkParent: it copies the id into a field, and
 * the constructor's -1 sentinel otherwise stays in place. unlinkParent sends the id through this
 * presenter's handler. Success dismisses the dialog and posts a LinkedParentChangedEvent on the
 * default EventBus. A missing id shows a generic error toast and closes the dialog instead.
 */
package unnamed;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.control.logic.model.LinkedParentChangedEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import de.greenrobot.event.EventBus;

public final class UnlinkParentPresenterImpl extends BasePresenter implements UnlinkParentPresenter {

    private final UnlinkParentView view;
    /**
     * -1 means no user; it is set in the constructor and kept when the arguments lack the key.
     */
    private long unlinkingUserId;
    private final KidDevicesHandler kidDevicesHandler;

    public UnlinkParentPresenterImpl(UnlinkParentView view) {
        super(view);
        this.view = view;
        this.unlinkingUserId = -1L;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void loadData() {
        UnlinkParentView view = this.view;
        // No view or no Bundle both resolve to -1, the same as a missing key.
        Bundle unlinkingArgs = view != null ? view.getUnlinkingArgs() : null;
        long bundleUserId;
        if (unlinkingArgs != null) {
            // Bundle.getLong gives the -1 sentinel when the key is absent.
            bundleUserId = unlinkingArgs.getLong("unlinking_user_id", -1L);
        } else {
            bundleUserId = -1L;
        }
        unlinkingUserId = bundleUserId;
    }

    @Override
    public void unlinkParent() {
        // An id of 42 read from the arguments is sent as is; any real id equal to -1 would be
        // treated as missing.
        if (unlinkingUserId != -1L) {
            showProgress(getString(R.string.load_unlinking_user));
            UnlinkParentView view = this.view;
            if (view != null) {
                // The dialog is hidden, not dismissed, so the failure path can show it again.
                view.hideDialog();
            }
            kidDevicesHandler.unlinkParent(unlinkingUserId, new RequestCallback<VoidResult>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    // Base failure handling runs first, then the dialog comes back before the
                    // error is shown and the screen finishes.
                    super.onRequestFailure(exception);
                    UnlinkParentView view = UnlinkParentPresenterImpl.this.view;
                    if (view != null) {
                        view.showDialog();
                    }
                    UnlinkParentPresenterImpl.this.showErrorAndFinish(exception.getMessage());
                }

                @Override
                public void onRequestSuccess(VoidResult result) {
                    UnlinkParentPresenterImpl.this.hideProgress();
                    UnlinkParentView view = UnlinkParentPresenterImpl.this.view;
                    if (view != null) {
                        view.dismissDialog();
                    }
                    // Other parts of the app learn that the linked parent changed from this event,
                    // posted after progress and the dialog are cleared.
                    EventBus.getDefault().post(new LinkedParentChangedEvent());
                }
            });
        } else {
            // Without a valid id no request is sent; the user sees the generic error and the
            // dialog closes.
            showToast(getString(R.string.err_etc));
            UnlinkParentView view = this.view;
            if (view != null) {
                view.dismissDialog();
            }
        }

    }
}
