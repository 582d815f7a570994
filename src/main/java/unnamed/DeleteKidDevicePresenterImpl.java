/*
 * Unlinks the kid device selected in the shared connected-devices repository and drives the
 * progress and dialog state of the unlink screen. deleteDevice hides the dialog behind a progress
 * indicator and calls deleteKidDevice on this presenter's own handler. On success the dialog is
 * dismissed and repository observers are told about the deletion. On failure the dialog is
 * restored and the error is shown before the screen finishes.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class DeleteKidDevicePresenterImpl extends BasePresenter implements DeleteKidDevicePresenter {

    private final UnlinkKidDeviceView view;
    private final KidDevicesHandler kidDevicesHandler;

    public DeleteKidDevicePresenterImpl(UnlinkKidDeviceView view) {
        super(view);
        this.view = view;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStop() {
        // Progress is hidden before requests are cancelled; this onStop leaves the dialog as it
        // is.
        hideProgress();
        kidDevicesHandler.cancelExecutingRequests();
        super.onStop();
    }

    @Override
    public void deleteDevice() {
        ConsolidatedDevice connectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();

        // With no selected device nothing happens and no message is shown.
        if (connectedKidDevice != null) {
            showProgress(getString(R.string.load_deleting));
            UnlinkKidDeviceView view = this.view;
            if (view != null) {
                // The dialog is hidden, not dismissed, so the failure path can show it again.
                view.hideDialog();
            }
            kidDevicesHandler.deleteKidDevice(connectedKidDevice.getDeviceId(), new RequestCallback<VoidResult>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    // The base callback's failure handling runs before the presenter's own.
                    super.onRequestFailure(exception);
                    UnlinkKidDeviceView view = DeleteKidDevicePresenterImpl.this.view;
                    if (view != null) {
                        view.showDialog();
                    }
                    DeleteKidDevicePresenterImpl.this.showErrorAndFinish(exception.getMessage());
                }

                @Override
                public void onRequestSuccess(VoidResult result) {
                    DeleteKidDevicePresenterImpl.this.hideProgress();
                    UnlinkKidDeviceView view = DeleteKidDevicePresenterImpl.this.view;
                    if (view != null) {
                        view.dismissDialog();
                    }
                    // Observers hear about the deletion only after the server call succeeds, and
                    // only after progress and the dialog are cleared.
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().notifyObserverAboutKidDeviceDeleting();
                }
            });
        }
    }
}
