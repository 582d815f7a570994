/*
 * Drives a dialog that renames the selected kid device. onCreate fills the text field from typed
 * input saved in the bundle, or else from the device's current description. saveDeviceName
 * validates the text, shows progress and sends the update through KidDevicesHandler. On success
 * the dialog is dismissed and the view is told through onSaveRequested; on failure
 * showErrorAndFinish runs. selectedDevice is captured in onCreate, so saving does nothing until
 * onCreate has run with a device selected.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceNamePresenter
    extends BasePresenter
    implements DeviceNameActions
{

    public static final Companion companion = new Companion(null);

    /**
     * A new handler is created for each presenter.
     */
    private final KidDevicesHandler devicesHandler;
    private final DescriptionDialogView view;
    /**
     * Captured from the repository in onCreate; while it is null, saveDeviceName does nothing.
     */
    private ConsolidatedDevice selectedDevice;

    public DeviceNamePresenter(DescriptionDialogView descriptionDialogView) {

        super(descriptionDialogView);
        this.view = descriptionDialogView;
        this.devicesHandler = new KidDevicesHandlerImpl();
    }

    @Override public void onCreate(Bundle bundle) {

        String inputName = null;
        super.onCreate(bundle);
        if (bundle != null) {
            // Same key as in onSaveInstanceState; text typed before recreation takes precedence
            // over the stored description.
            inputName = bundle.getString("inputted_kid_device_dec");
        }
        this.selectedDevice =
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        DescriptionDialogView view = this.view;
        if (view != null) {
            if (inputName != null) {
                view.setDescriptionText(inputName);
                // Returns early so the stored description does not overwrite the restored input.
                return;
            }
            ConsolidatedDevice device = this.selectedDevice;
            String description = device != null ? device.getDescription() : null;
            // Falls back to an empty string when there is no device or no description.
            view.setDescriptionText(description != null ? description : "");
        }
    }

    @Override public void confirmEdit() {

        DescriptionDialogView view = this.view;
        // Clears the error only when the view currently reports one.
        boolean hasError = view != null ? view.hasError() : false;
        if (hasError) {
            view = this.view;
            if (view != null) {
                view.clearError();
            }
        }
    }

    @Override public void saveDeviceName() {

        ConsolidatedDevice device = this.selectedDevice;
        if (device != null) {
            DescriptionDialogView view = this.view;
            String deviceName = view != null ? view.getDescriptionText() : null;
            // On failure, validateDeviceName has already shown the error and the dialog stays open
            // for another try.
            if (validateDeviceName(deviceName)) {
                showProgress(getString(R.string.load_default));
                view = this.view;
                if (view != null) {
                    // The dialog is only hidden while the request and progress run; it is
                    // dismissed once the request succeeds.
                    view.hideDialog();
                }
                this.devicesHandler.updateDeviceDescription(
                        device.getDeviceId(),
                        deviceName,
                        new RequestCallback<VoidResult>() {

                            @Override public void onRequestSuccess(VoidResult voidResult) {

                                hideProgress();
                                DescriptionDialogView view =
                                        DeviceNamePresenter.this.view;
                                if (view != null) {
                                    view.dismissDialog();
                                }
                                view = DeviceNamePresenter.this.view;
                                if (view != null) {
                                    // Called after dismissal so the view learns that the rename
                                    // was stored.
                                    view.onSaveRequested();
                                }
                            }

                            @Override
                            public void onRequestFailure(Throwable throwable) {

                                // The throwable's own message is shown.
                                showErrorAndFinish(throwable.getMessage());
                            }
                        }
                );
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        DescriptionDialogView view = this.view;
        // Stores null when there is no view, so onCreate then falls back to the device
        // description.
        bundle.putString("inputted_kid_device_dec", view != null ? view.getDescriptionText() : null);
    }

    private boolean validateDeviceName(String name) {

        String errorMessage = null;
        ConsolidatedDevice device = this.selectedDevice;
        // Checks run in order: a name equal to the current description is rejected first, then an
        // empty or null name, then one that ModeNameValidator rejects. For example, leaving
        // "Tablet" unchanged gives the already-in-use error.
        if (Intrinsics.areEqual((Object) name, device != null ? (Object) device.getDescription() : null)) {
            errorMessage = getString(R.string.err_already_use_device_name);
        } else if (TextUtils.isEmpty((CharSequence) name)) {
            errorMessage = getString(R.string.warn_empty_device_name);
        } else if (ModeNameValidator.isInvalid(name)) {
            errorMessage = getString(R.string.err_incorrect_device_name);
        }
        boolean isValid = false;
        if (errorMessage != null) {
            DescriptionDialogView view = this.view;
            if (view != null) {
                view.showError(errorMessage);
            }
        } else {
            isValid = true;
        }
        // True only when none of the three checks produced a message.
        return isValid;
    }

    /**
     * Holds no state; the single static instance is created when the class loads.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
