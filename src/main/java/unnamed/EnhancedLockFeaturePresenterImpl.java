/*
 * Reads and writes the enhanced-lock setting of the kid device selected in the shared
 * connected-devices repository. onStart copies the device's stored flag into the view's toggle.
 * sendDebugLogs reads the toggle back and sends it through setEnhancedLockFeaturesForKidDevice on
 * this presenter's handler. Success tells repository observers that the selected device changed;
 * failure restores the dialog and shows the error. onStop cancels pending handler work and clears
 * progress and the dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class EnhancedLockFeaturePresenterImpl extends BasePresenter implements DebugLogsPresenter {

    private final EnhancedLockFeatureView view;
    private final KidDevicesHandler kidDevicesHandler;

    public EnhancedLockFeaturePresenterImpl(EnhancedLockFeatureView view) {
        super(view);
        this.view = view;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toggle is set only when both a selected device and a view exist; otherwise it keeps
        // its current state.
        ConsolidatedDevice connectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();

        if (connectedKidDevice != null) {
            EnhancedLockFeatureView view = this.view;
            if (view != null) {
                view.setLockEnabled(connectedKidDevice.isEnhancedLockEnabled());
            }
        }
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled before progress and the dialog are cleared, and the base
        // class stops last.
        kidDevicesHandler.cancelExecutingRequests();
        hideProgress();
        EnhancedLockFeatureView view = this.view;
        if (view != null) {
            view.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void sendDebugLogs() {
        EnhancedLockFeatureView view = this.view;
        // The toggle is read before the device lookup; with no view the value sent is false, which
        // turns the feature off.
        final boolean isEnabled = view != null ? view.isLockEnabled() : false;

        ConsolidatedDevice connectedKidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();

        // With no selected device the toggle value is dropped, with no request and no message.
        if (connectedKidDevice != null) {
            showProgress(getString(R.string.load_default));
            EnhancedLockFeatureView view1 = this.view;
            if (view1 != null) {
                view1.hideDialog();
            }
            // The whole flag is sent, not a change to it: a toggle still true is sent again as
            // true.
            kidDevicesHandler.setEnhancedLockFeaturesForKidDevice(connectedKidDevice.getDeviceId(), isEnabled, new RequestCallback<VoidResult>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    // The base failure handling runs first, then the dialog hidden above is shown
                    // again before the error is shown and the screen finishes.
                    super.onRequestFailure(exception);
                    EnhancedLockFeatureView view = EnhancedLockFeaturePresenterImpl.this.view;
                    if (view != null) {
                        view.showDialog();
                    }
                    EnhancedLockFeaturePresenterImpl.this.showErrorAndFinish(exception.getMessage());
                }

                @Override
                public void onRequestSuccess(VoidResult result) {
                    EnhancedLockFeaturePresenterImpl.this.hideProgress();
                    EnhancedLockFeatureView view = EnhancedLockFeaturePresenterImpl.this.view;
                    if (view != null) {
                        view.dismissDialog();
                    }
                    // The local device object is not updated here; observers are told the selected
                    // device changed so they can reload it.
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().notifyObserversAboutSelectedKidDeviceChanges();
                }
            });
        }
    }
}
