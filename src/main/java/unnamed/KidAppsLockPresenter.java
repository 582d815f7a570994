/*
 * Presenter for the list of a kid device's locked apps, letting the parent select some and unlock
 * them. The selection is a set of locked app IDs kept in the shared kid apps repository rather
 * than in the presenter, so onStart can restore it on the view. While that set is empty a tap
 * requests the app's time limit; once selectAppOnly adds an app, taps toggle membership instead.
 * showLoadingState sends the selected IDs to be allowed and, on success, moves them from locked to
 * allowed in the repository and clears the selection.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.KidAppsDataChangesObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;
import java.util.Set;

public final class KidAppsLockPresenter extends BaseKidAppsPresenter implements LockedKidAppsPresenter, KidAppsDataChangesObserver
{
	/**
	 * The base class's view and navigator fields are private, so this class keeps its own
	 * LockedKidAppsView-typed reference.
	 */
	public KidAppsLockPresenter(LockedKidAppsView view, AppsListNavigator listener)
	{
		super(view, listener);
		mView = view;
		mListener2 = listener;
	}

	private final LockedKidAppsView mView;
	private final AppsListNavigator mListener2;

	@Override
	public void onStart()
	{
		super.onStart();
		KidAppsRepository repository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();
		// Registered here and removed in onStop, so repository changes update the list only while
		// started.
		repository.registerKidAppsDataChangesObserver(this);
		List<ConsolidatedDeviceApplication> lockedApps = repository.getLockedKidApps();
		if(!lockedApps.isEmpty() && mView != null)
			mView.showAllowedKidApps(lockedApps);
		Set<Long> selectedAppsIds = repository.getLockedSelectedAppsIds();
		// Restoring a non-empty selection also restores the count title, and through
		// showDefaultState the unlock and select controls.
		if(!selectedAppsIds.isEmpty())
		{
			if(mView != null)
				mView.setSelectedIds(selectedAppsIds);
			showTitle(getFormattedString(R.string.lbl_count_of_selected_apps, selectedAppsIds.size()));
			showDefaultState();
		}
	}

	@Override
	public void onStop()
	{
		ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().removeKidAppsDataChangesObserver(this);
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// With a selection pending, destroying only clears it; the base cleanup that empties the
		// repository cache and finishes the activity runs only when nothing is selected.
		if(hasSelectedApps())
			clearSelection2();
		else
			super.onDestroy();
	}

	@Override
	public void onAllowedAppsChanged()
	{
		// Allowed-app changes fall through to the interface's default handling.
		KidAppsDataChangesObserver.super.onAllowedAppsChanged();
	}

	@Override
	public void onLockedAppsChanged()
	{
		if(mView != null)
			mView.showAllowedKidApps(ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getLockedKidApps());
	}

	@Override
	public void onAppsTimeLimitChanged()
	{
		if(mView != null)
			mView.notifyAdapterChanged();
	}

	@Override
	public void selectAllAllowedApps()
	{
		KidAppsRepository repository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();
		// Adds every locked app's ID before the base repaint, so the count title shows the full
		// selection.
		List<ConsolidatedDeviceApplication> allowedApps = repository.getLockedKidApps();
		for(ConsolidatedDeviceApplication app : allowedApps)
			repository.addLockedSelectedAppId(app.getApplicationId());
		super.selectAllAllowedApps();
		showTitle(getFormattedString(R.string.lbl_count_of_selected_apps, repository.getLockedSelectedAppsIds().size()));
	}

	@Override
	public void clearSelection()
	{
		ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().clearLockedSelectedAppsIds();
		super.clearSelection();
	}

	@Override
	public void showLoadingState()
	{
		// Starts the unlock request for the stored selection; nothing happens without a kid
		// device.
		final ConsolidatedDevice kidDevice = getKidDevice();
		if(kidDevice != null)
		{
			showProgress(getString(R.string.load_unlocking));
			getAppsHandler().allowAppsForKidDevice(kidDevice.getDeviceId(), ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getLockedSelectedAppsIds(), new RequestCallback<VoidResult>()
			{
				@Override
				public void onRequestSuccess(VoidResult result)
				{
					onUnlockCompleted(result);
				}

				@Override
				public void onRequestFailure(Throwable exception)
				{
					setLockTitleOf(KidAppsLockPresenter.this, exception.getMessage());
				}

				public void onUnlockCompleted(VoidResult result)
				{
					KidAppsRepository repository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();
					// Only after the request succeeds are the apps moved to allowed and the
					// selection emptied; a failure goes to showErrorAndFinish and leaves both
					// untouched.
					repository.moveAppsFromLockedToAllowed(repository.getLockedSelectedAppsIds());
					repository.clearLockedSelectedAppsIds();
					clearSelection2();
					hideProgressOf(KidAppsLockPresenter.this);
				}
			});
		}
	}

	@Override
	public void toggleAppSelection(long appId)
	{
		Set<Long> selectedIds = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getLockedSelectedAppsIds();
		// With no selection, a tap opens the time-limit flow instead of selecting; e.g. tapping
		// app 7 with an empty set calls requestTimeLimit(7).
		if(hasSelectedApps())
		{
			super.toggleAppSelection(appId);
			// isAppSelected reads the holder flipped by super; a missing holder counts as
			// selected, so the ID is added.
			if(isAppSelected(appId))
				ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().addLockedSelectedAppId(appId);
			else
				ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().removeLockedSelectedAppId(appId);

			// Checks the set fetched at the top of the method; when empty the view selection is
			// cleared and the device title returns, otherwise the title shows the count.
			if(selectedIds.isEmpty())
			{
				if(mView != null)
					mView.clearSelection();
				String description = getKidDevice() != null ? getKidDevice().getDescription() : null;
				showTitle(description != null ? description : "");
			}
			else
				showTitle(getFormattedString(R.string.lbl_count_of_selected_apps, selectedIds.size()));

			updateState();
		}
		else
			requestTimeLimit(appId);
	}

	@Override
	public void selectAppOnly(long appId)
	{
		Set<Long> selectedIds = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getLockedSelectedAppsIds();
		// Only starts a selection when none exists; a call while a selection exists does nothing.
		if(!hasSelectedApps())
		{
			if(mView != null)
				mView.setSelectedIds(selectedIds);
			// Storing the ID makes the set non-empty, so later taps toggle instead of requesting
			// time limits.
			ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().addLockedSelectedAppId(appId);
			super.selectAppOnly(appId);
			showTitle(getFormattedString(R.string.lbl_count_of_selected_apps, selectedIds.size()));
		}
	}

	private boolean hasSelectedApps()
	{
		Set<Long> selectedIds = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getLockedSelectedAppsIds();
		return !selectedIds.isEmpty();
	}

	@Override
	public void updateState()
	{
		// Unlock is always the visible action on this screen; the lock control is hidden.
		showUnlockedMode();
		if(allLockedAppsSelected())
			showSelectedState();
		else
			showUnselectedState();
	}

	@Override
	public void clearSelection2()
	{
		// Stored IDs are cleared before the base resets the view, so hasSelectedApps is false
		// afterwards.
		ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().clearLockedSelectedAppsIds();
		super.clearSelection2();
	}

	private boolean allLockedAppsSelected()
	{
		KidAppsRepository repository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();
		List<ConsolidatedDeviceApplication> allowedApps = repository.getLockedKidApps();
		Set<Long> selectedIds = repository.getLockedSelectedAppsIds();
		// Compares sizes only; e.g. 3 locked apps and 3 selected IDs give the selected state,
		// showing unselect-all instead of select-all.
		return allowedApps.size() == selectedIds.size();
	}

	/**
	 * Used by the unlock callback to show the failure through showErrorAndFinish.
	 */
	public static void setLockTitleOf(KidAppsLockPresenter kidAppsLockPresenter, String message)
	{
		kidAppsLockPresenter.showErrorAndFinish(message);
	}

}
