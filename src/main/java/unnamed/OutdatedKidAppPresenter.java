/*
 * Dialog for a kid device whose kid app is outdated; it offers to remove all of that device's
 * restrictions. The device is taken once, in the constructor, so later selection changes do not
 * affect this dialog. loadData formats the device description into the message. Confirming hides
 * the dialog, shows progress and asks a KidDevicesHandler to remove every restriction; both
 * outcomes hide progress and dismiss the dialog, and failure also shows a toast.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class OutdatedKidAppPresenter extends BasePresenter implements OutdatedKidAppView {
    /**
     * May be null if nothing was selected at construction; confirming then does nothing.
     */
    private final ConsolidatedDevice kidDevice;

    private final KidDevicesHandler kidDevicesHandler = (KidDevicesHandler) (new KidDevicesHandlerImpl());
    private final MessageDialogView view;

    public OutdatedKidAppPresenter(MessageDialogView view) {
        super(view);
        this.view = view;
        this.kidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
    }

    @Override
    public void loadData() {

        MessageDialogView it = this.view;
        if (it != null) {

            String description = null;
            ConsolidatedDevice device = this.kidDevice;
            if (device != null) {
                description = device.getDescription();
            }
            // A missing device or description puts an empty string into the formatted message.
            if (description == null) {
                description = "";
            }
            it.setMessage(getFormattedString(R.string.outdated_kid_app_message, description));
        }
    }

    @Override
    public void onStop() {
        hideProgress();
        MessageDialogView it = this.view;
        if (it != null) {
            it.dismissDialog();
        }
        super.onStop();
    }

    @Override
    public void onRemoveRestrictionsConfirmed() {
        ConsolidatedDevice device = this.kidDevice;
        if (device != null) {
            MessageDialogView it = this.view;
            if (it != null) {
                it.hideDialog();
            }

            showProgress(getString(R.string.removing_restrictions));
            this.kidDevicesHandler.removeAllRestrictionsFromKidDevice(device.getDeviceId(), (RequestCallback) (new RequestCallback() {
                @Override
                public void onRequestSuccess(Object o) {
                    handleResult((VoidResult) o);
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    // Base failure handling runs first, then progress is hidden and the exception
                    // message, which may be null, is shown as a toast.
                    super.onRequestFailure(exception);
                    OutdatedKidAppPresenter.this.hideProgress();
                    OutdatedKidAppPresenter.this.showToast(exception.getMessage());
                    MessageDialogView it = OutdatedKidAppPresenter.this.view;
                    if (it != null) {
                        it.dismissDialog();
                    }

                }

                public void handleResult(VoidResult result) {
                    OutdatedKidAppPresenter.this.hideProgress();
                    MessageDialogView it = OutdatedKidAppPresenter.this.view;
                    if (it != null) {
                        it.dismissDialog();
                    }

                }
            }));
        }

    }
}
