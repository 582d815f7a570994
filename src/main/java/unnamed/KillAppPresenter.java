/*
 * Closes the app last reported running on the selected kid device. killApplication acts only when
 * a device is selected and has a last-activity record. It hides the dialog, shows progress and
 * sends a KillApplicationCommand built from the device id and that activity's application id
 * through a KidDevicesHandler. Success hides progress, reports onRunningAppKilled and dismisses
 * the dialog, while failure shows the error and dismisses. onStop cancels pending requests and
 * dismisses the dialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.KillApplicationCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.jvm.internal.Intrinsics;

public final class KillAppPresenter extends BasePresenter implements KillAppView {

    /**
     * One handler per presenter, whose pending requests onStop cancels.
     */
    private final KidDevicesHandler kidDevicesHandler = (KidDevicesHandler) (new KidDevicesHandlerImpl());
    private final CloseRunningAppView view;

    public KillAppPresenter(CloseRunningAppView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void killApplication() {

        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null) {
            boolean hasActiveRunningApp = device.getLastKidDeviceActivity() != null;
            // Without a last activity this is null, and the method ends with no request and no
            // feedback to the view.
            ConsolidatedDevice runningDevice = !hasActiveRunningApp ? null : device;
            if (runningDevice != null) {

                CloseRunningAppView it = this.view;
                if (it != null) {
                    it.hideDialog();
                }
                this.showProgress(this.getString(R.string.load_closing_app));
                KidDevicesHandler handler = this.kidDevicesHandler;
                // The same device id is used both as the request target and inside the command.
                long deviceId = runningDevice.getDeviceId();
                long commandDeviceId = runningDevice.getDeviceId();
                RecentRunningAppInfo lastKidDeviceActivity = runningDevice.getLastKidDeviceActivity();
                // throwNpe runs only if the activity record became null after the earlier check.
                if (lastKidDeviceActivity == null) {
                    Intrinsics.throwNpe();
                }
                handler.sendDeviceCommand(deviceId, (AbstractDeviceCommand) (new KillApplicationCommand(commandDeviceId, lastKidDeviceActivity.getApplicationId())), (RequestCallback) (new RequestCallback() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        handleResult((VoidResult) o);
                    }

                    @Override
                    public void onRequestFailure(Throwable exception) {
                        // The exception message may be null and is passed to showError as is.
                        KillAppPresenter.this.showError(exception.getMessage());
                        CloseRunningAppView it = KillAppPresenter.this.view;
                        if (it != null) {
                            it.dismissDialog();
                        }

                    }

                    public void handleResult(VoidResult result) {
                        // The base success handling runs before progress is hidden and the view is
                        // told.
                        super.onRequestSuccess(result);
                        KillAppPresenter.this.hideProgress();
                        CloseRunningAppView it = KillAppPresenter.this.view;
                        if (it != null) {
                            it.onRunningAppKilled();
                            it.dismissDialog();
                        }

                    }
                }));
            }
        }

    }

    @Override
    public void onStop() {
        // Pending requests are cancelled and the dialog dismissed before the base onStop runs.
        this.kidDevicesHandler.cancelExecutingRequests();
        CloseRunningAppView it = this.view;
        if (it != null) {
            it.dismissDialog();
        }

        super.onStop();
    }
}
