/*
 * Presents a confirmation dialog for ending a break on the selected kid device and sends the
 * unblock command when it is confirmed. loadData reads the break type from the dialog arguments
 * and fills in the title and message. onAcknowledge reuses that type to pick the progress text, so
 * loadData must run first for that text to be set. The request goes through devicesHandler:
 * success calls the view's positive-click handling and dismisses the dialog, while failure shows
 * the error and dismisses it. onStop cancels pending requests and dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.UnblockDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.io.Serializable;

public final class CancelBreakPresenter extends BasePresenter implements AppsSelectionPresenter {

   private final CancelKidBreakView view;
   private final KidDevicesHandler devicesHandler;
   /**
    * The selected device is read once, at construction, and every later step uses this reference.
    */
   private final ConsolidatedDevice selectedDevice;
   private final KidBreaksResourceProvider resourceProvider;
   /**
    * Set by loadData. It is null when the arguments are missing or hold no BreakType; then no
    * title or message is set and the progress text stays empty.
    */
   private Device.BreakType breakType;

   public CancelBreakPresenter(final CancelKidBreakView view) {
      super(view);
      this.view = view;
      final ControlAppRepositoryEntry repositoryEntry = ControlAppRepositoryEntry.INSTANCE;
      devicesHandler = new KidDevicesHandlerImpl();
      selectedDevice = repositoryEntry.getConnectedKidDevicesRepository().getSelectedKidDevice();
      resourceProvider = new KidBreaksResourceProviderImpl();
   }

   @Override
   public void loadData() {
      final Bundle arguments = view == null ? null : view.getDialogArguments();
      final Serializable serializable = arguments == null ? null : arguments.getSerializable("break_type");
      // The instanceof test covers both an absent key and a value of another type.
      breakType = serializable instanceof Device.BreakType ? (Device.BreakType) serializable : null;
      if (breakType != null) {
         final String breakTypeName = resourceProvider.getBreakTypeName(breakType);
         if (view != null) {
            view.setTitle(getFormattedString(R.string.prompt_deactivation_limit_title, new Object[]{breakTypeName}));
            String description = selectedDevice == null ? null : selectedDevice.getDescription();
            // Substituting an empty string keeps the second format argument non-null.
            if (description == null) {
               description = "";
            }
            view.setMessage(getFormattedString(R.string.prompt_deactivation_limit,
                  new Object[]{breakTypeName, description}));
         }
      }
   }

   @Override
   public void onStop() {
      // Pending requests are cancelled before the dialog is dismissed and the base presenter
      // stops.
      devicesHandler.cancelExecutingRequests();
      if (view != null) {
         view.dismissDialog();
      }
      super.onStop();
   }

   /**
    * Sends the unblock command for the selected device and shows a progress message for the break being cancelled.
    */
   @Override
   public void onAcknowledge() {
      // With no selected device, confirming does nothing and the dialog stays as it is.
      if (selectedDevice != null) {
         final UnblockDeviceCommand unblockDeviceCommand = new UnblockDeviceCommand(selectedDevice.getDeviceId());
         String message = "";
         // A null break type, or any type other than these two, leaves the progress message empty.
         if (breakType != null) {
            switch (breakType) {
            case DINNER_TIME:
               message = getString(R.string.cancelling_dinner_time);
               break;
            case TAKE_A_BREAK:
               message = getString(R.string.cancelling_take_a_break);
               break;
            default:
               /* do nothing. */
            }
         }
         if (view != null) {
            // The dialog is only hidden while the request runs; both callbacks dismiss it
            // afterwards.
            view.hideDialog();
         }
         showProgress(message);
         sendUnblockCommand(unblockDeviceCommand);
      }
   }

   private void sendUnblockCommand(UnblockDeviceCommand unblockDeviceCommand) {
      if (selectedDevice != null) {
         devicesHandler.sendDeviceCommand(selectedDevice.getDeviceId(), unblockDeviceCommand,
               new RequestCallback<VoidResult>() {

            @Override
            public void onRequestSuccess(final VoidResult unblocked) {
               hideProgress();
               if (CancelBreakPresenter.this.view != null) {
                  // The view gets onPositiveClick before the dialog is dismissed.
                  CancelBreakPresenter.this.view.onPositiveClick();
                  CancelBreakPresenter.this.view.dismissDialog();
               }
            }

            @Override
            public void onRequestFailure(final Throwable cause) {
               // On failure only the error is shown; onPositiveClick is not called.
               showError(cause.getMessage());
               if (CancelBreakPresenter.this.view != null) {
                  CancelBreakPresenter.this.view.dismissDialog();
               }
            }
         });
      }
   }
}
