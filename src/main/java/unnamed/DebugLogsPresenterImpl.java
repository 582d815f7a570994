/*
 * Asks the kid device selected in the shared connected-devices repository to send its debug logs,
 * and runs the progress and dialog state on the screen while it does. resetSettings shows progress
 * and sends a ForceSendDebugLogsCommand through this presenter's KidDevicesHandler. The callback
 * then either closes the dialog or brings it back and reports the error. onStop cancels handler
 * requests and clears progress and the dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.ForceSendDebugLogsCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class DebugLogsPresenterImpl extends BasePresenter implements SettingsResetContract {

    private final SendDebugLogsView view;
    private final KidDevicesHandler kidDevicesHandler;

    public DebugLogsPresenterImpl(SendDebugLogsView view) {
        super(view);
        this.view = view;
        // Each presenter builds its own handler, and onStop cancels requests through this
        // instance.
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled first, then progress and the dialog are cleared, and the
        // base class finishes stopping last.
        kidDevicesHandler.cancelExecutingRequests();
        hideProgress();
        SendDebugLogsView view = this.view;
        if (view != null) {
            view.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void resetSettings() {
        // With no device selected the method returns without showing progress, sending a request
        // or giving any message.
        ConsolidatedDevice connectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();

        if (connectedKidDevice != null) {
            showProgress(getString(R.string.load_default));
            // The device id is used twice: once to address the request and once inside the command
            // object.
            kidDevicesHandler.sendDeviceCommand(connectedKidDevice.getDeviceId(), new ForceSendDebugLogsCommand(connectedKidDevice.getDeviceId()), new RequestCallback<VoidResult>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    // On failure the dialog comes back before the base class shows the error and
                    // finishes the screen.
                    SendDebugLogsView view = DebugLogsPresenterImpl.this.view;
                    if (view != null) {
                        view.showDialog();
                    }
                    DebugLogsPresenterImpl.this.showErrorAndFinish(exception.getMessage());
                }

                @Override
                public void onRequestSuccess(VoidResult result) {
                    // On success progress is hidden and the dialog closed; repository observers
                    // are not notified in this path.
                    DebugLogsPresenterImpl.this.hideProgress();
                    SendDebugLogsView view = DebugLogsPresenterImpl.this.view;
                    if (view != null) {
                        view.dismissDialog();
                    }
                }
            });
        }
    }
}
