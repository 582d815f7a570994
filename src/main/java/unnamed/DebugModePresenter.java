/*
 * Turns on debug mode for the kid device currently selected in the shared repository by sending it
 * a SetDebugModeCommand through a KidDevicesHandler. The view's dialog is hidden while the request
 * runs, dismissed on success and shown again on failure. Either outcome writes the result onto the
 * device object and notifies the repository's observers. onStop cancels pending requests and
 * removes the progress and the dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.SetDebugModeCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class DebugModePresenter extends BasePresenter implements DebugModeContract {

    private final KidDevicesHandler kidDevicesHandler;
    private final ActivateDebugModeView view;

    public DebugModePresenter(ActivateDebugModeView view) {
        super(view);
        this.view = view;
        kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStop() {
        kidDevicesHandler.cancelExecutingRequests();
        hideProgress();
        if (view != null) {
            view.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void activateDebugMode() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        // With no selected device the call does nothing: no progress is shown and no request is
        // sent.
        if (device != null) {
            showProgress(getString(R.string.activating_debug_mode));
            if (view != null) {
                // The dialog is only hidden here, not dismissed, so the failure callback can show
                // it again.
                view.hideDialog();
            }
            kidDevicesHandler.sendDeviceCommand(device.getDeviceId(), new SetDebugModeCommand(device.getDeviceId(), true), new RequestCallback<VoidResult>() {
                @Override
                public void onRequestSuccess(VoidResult result) {
                    // The flag is set only after the request succeeds, and then repository
                    // observers are notified so they can pick up the new state.
                    device.setDebugModeEnabled(true);
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().notifyObserversAboutSelectedKidDeviceChanges();
                    hideProgress();
                    if (view != null)
                        view.dismissDialog();
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    // On failure the flag is forced to false whatever it was before, observers are
                    // told, and the dialog comes back along with the error.
                    device.setDebugModeEnabled(false);
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().notifyObserversAboutSelectedKidDeviceChanges();
                    showErrorMessage(exception.getMessage());
                    if (view != null)
                        view.showDialog();
                }
            });
        }
    }

    @Override
    public void notifyDeviceChanged() {
        // Sends the same observer notification as the request callbacks, without sending any
        // command.
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().notifyObserversAboutSelectedKidDeviceChanges();
    }
}
