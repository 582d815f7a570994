/*
 * Presenter for the dialog that starts a break on the selected kid device. loadData reads the
 * break type from the dialog's "break_type" argument and fills the title, message and saved custom
 * message; onActivate validates the custom message, builds a BlockDeviceCommand for that type and
 * sends it through the devices handler. The break type is stored by loadData and read by
 * onActivate, so loadData must run first or activation sends nothing. On success the dialog is
 * confirmed and dismissed; on failure the error is shown and the screen finishes.
 */
package unnamed;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.ConnectedKidDevicesRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.BlockDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.io.Serializable;

public final class BreakActivationPresenterImpl extends BasePresenter implements BreakActivationPresenter
{
	private final KidDevicesHandler devicesHandler = new KidDevicesHandlerImpl();
	private final ActivateKidBreakView view;
	private final ConnectedKidDevicesRepository connectedDevicesRepository;
	private final ConsolidatedDevice kidDevice;
	private final KidBreaksResourceProvider breaksResourceProvider;
	/**
	 * Set only by loadData; null if the argument is missing or not a Device.BreakType, which makes
	 * onActivate build no command.
	 */
	private Device.BreakType breakType;

	public BreakActivationPresenterImpl(ActivateKidBreakView activateKidBreakView)
	{
		super(activateKidBreakView);
		view = activateKidBreakView;
		connectedDevicesRepository = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository();
		kidDevice = connectedDevicesRepository.getSelectedKidDevice();
		breaksResourceProvider = new KidBreaksResourceProviderImpl();
	}

	@Override
	public void loadData()
	{
		// A null view, missing arguments or a value of another type all leave breakType null and
		// the dialog unfilled.
		Bundle arguments = view != null ? view.getDialogArguments() : null;
		Serializable serializable = arguments != null ? arguments.getSerializable("break_type") : null;
		breakType = serializable instanceof Device.BreakType ? (Device.BreakType) serializable : null;
		if(breakType != null)
		{
			String typeName = breaksResourceProvider.getBreakTypeName(breakType);
			UserDataManagerImpl userDataManager = new UserDataManagerImpl();
			if(view != null)
			{
				view.setTitle(getFormattedString(R.string.prompt_activation_limit_title, typeName));
				String description = kidDevice != null ? kidDevice.getDescription() : null;
				view.setMessage(getFormattedString(R.string.prompt_activation_limit, typeName, description != null ? description : ""));
				// Without the family pack the custom message field is hidden; with it, its label
				// drawables are cleared.
				if (!userDataManager.isUserPurchasedFamilyPack())
					view.hideCustomMessage();
				else
					view.clearCustomLabelDrawables();
				// Starts empty so any other break type sets an empty custom message; DINNER_TIME
				// and TAKE_A_BREAK load the device's saved text.
				String customMessage = "";
				switch (breakType)
				{
					case TAKE_A_BREAK:
						customMessage = devicesHandler.getSavedTakeABreakMessage(kidDevice);
						break;
					case DINNER_TIME:
						customMessage = devicesHandler.getSavedDinnerTimeMessage(kidDevice);
						break;
				}
				view.setCustomMessage(customMessage);
			}
		}
	}

	@Override
	public void onStop()
	{
		// Outstanding device commands are cancelled and the dialog dismissed before the base
		// presenter stops.
		devicesHandler.cancelExecutingRequests();
		if(view != null)
			view.dismissDialog();
		super.onStop();
	}

	@Override
	public void onDismissRequested()
	{
		// Only clears a visible custom message error; the dialog itself is not dismissed here.
		if(view != null && view.isCustomMessageErrorShown())
			view.hideCustomMessageError();
	}

	@Override
	public void onActivate()
	{
		// A missing view or null text is treated as an empty message before validation.
		String customMessage = view != null ? view.getCustomMessage() : "";
		if(customMessage == null)
			customMessage = "";
		// An invalid message shows an error and keeps the dialog open; nothing is sent.
		if(ModeNameValidator.isInvalid(customMessage))
		{
			if(view != null)
				view.showCustomMessageError(getString(R.string.err_incorrect_break_custom_message));
		}
		else if(kidDevice != null)
		{
			BlockDeviceCommand blockDeviceCommand = null;
			String loadingMessage = "";
			if(breakType != null)
			{
				switch(breakType)
				{
					case DINNER_TIME:
						// Dinner time uses the duration saved for this device.
						int minutes = devicesHandler.getDinnerTimeDuration(kidDevice);
						blockDeviceCommand = new BlockDeviceCommand(kidDevice.getDeviceId(),
								breakType, minutes, customMessage);
						loadingMessage = getString(R.string.activating_dinner_time);
						AnalyticsLogger.logEvent(getString(R.string.flurry_evt_dinner_time));
						break;

					case TAKE_A_BREAK:
						// Take a break passes a fixed 1440 in the slot that dinner time fills with
						// its minute duration.
						blockDeviceCommand = new BlockDeviceCommand(kidDevice.getDeviceId(),
								breakType, 1440, customMessage);
						loadingMessage = getString(R.string.activating_take_a_break);
						AnalyticsLogger.logEvent(getString(R.string.flurry_evt_take_a_break));
						break;
				}
			}
			// Null when breakType is null or of another type; the dialog then stays open and no
			// progress is shown.
			if(blockDeviceCommand != null)
			{
				// Hidden, not dismissed: the callbacks later call onPositiveClick and
				// dismissDialog on the same view.
				if(view != null)
					view.hideDialog();

				showProgress(loadingMessage);
				sendBlockCommand(blockDeviceCommand);
			}

		}

	}

	private void sendBlockCommand(BlockDeviceCommand blockDeviceCommand)
	{
		if(kidDevice != null)
			devicesHandler.sendDeviceCommand(kidDevice.getDeviceId(), blockDeviceCommand, new RequestCallback<VoidResult>()
			{
				@Override
				public void onRequestSuccess(VoidResult result)
				{
					onBlockCompleted(result);
				}

				@Override
				public void onRequestFailure(Throwable exception)
				{
					// Shows the error through showErrorAndFinish, then dismisses the hidden
					// dialog.
					setTitleOf(BreakActivationPresenterImpl.this, exception.getMessage());
					if(getView(BreakActivationPresenterImpl.this) != null)
						getView(BreakActivationPresenterImpl.this).dismissDialog();
				}

				public void onBlockCompleted(VoidResult result)
				{
					// Progress is hidden first, then the view's positive action runs before the
					// dialog is dismissed.
					refreshView(BreakActivationPresenterImpl.this);
					if(getView(BreakActivationPresenterImpl.this) != null)
						getView(BreakActivationPresenterImpl.this).onPositiveClick();
					if(getView(BreakActivationPresenterImpl.this) != null)
						getView(BreakActivationPresenterImpl.this).dismissDialog();
				}
			});
	}

	/**
	 * Static accessors give the anonymous callback in sendBlockCommand access to this presenter's
	 * view and base methods; refreshView only hides progress.
	 */
	public static void setTitleOf(BreakActivationPresenterImpl breakActivationPresenter, String message)
	{
		breakActivationPresenter.showErrorAndFinish(message);
	}

	public static ActivateKidBreakView getView(BreakActivationPresenterImpl breakActivationPresenter)
	{
		return breakActivationPresenter.view;
	}

	public static void refreshView(BreakActivationPresenterImpl breakActivationPresenter)
	{
		breakActivationPresenter.hideProgress();
	}
}
