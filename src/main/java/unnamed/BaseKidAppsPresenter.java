/*
 * Shared presenter logic for screens listing a kid device's apps. It resolves the selected kid
 * device once at construction, titles the screen with that device's description, and drives the
 * select-all, lock/unlock and per-row selection indicators on the view. App icons are requested
 * through the icons handler, which reports back through onLoadingAppIconSucceed or
 * onLoadingAppIconFailed; the presenter is registered for these in onStart and unregistered in
 * onStop. requestTimeLimit fetches one app's time limit, stores a TimedBreakEntry in the kid apps
 * repository and asks the navigator to open app setup. Subclasses supply updateState and reuse the
 * protected state helpers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.ConnectedKidDevicesRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;

/**
 * Subclasses implement updateState, which both refreshApps and showDefaultState call.
 */
public abstract class BaseKidAppsPresenter extends BasePresenter implements KidAppsSelectionView, GetAppIconObserver
{
	private final KidAppsView2 mView;
	private final AppsListNavigator mListener;

	/**
	 * Icon results arrive asynchronously to this presenter in its role as GetAppIconObserver.
	 */
	private final KidAppsIconsHandler mIconsHandler = new KidAppsIconsHandlerImpl();

	private final KidAppsHandler mAppsHandler = new KidAppsHandlerImpl();

	/**
	 * May be null; titles then fall back to an empty string and the icon and time-limit requests
	 * are skipped.
	 */
	private final ConsolidatedDevice mKidDevice;

	public BaseKidAppsPresenter(KidAppsView2 view, AppsListNavigator listener)
	{
		super(view);
		mView = view;
		mListener = listener;

		// The field is final, so a different device selected in the repository later is not picked
		// up by this presenter.
		ConnectedKidDevicesRepository connectedKidsRepository = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository();
		mKidDevice = connectedKidsRepository.getSelectedKidDevice();
	}

	protected final KidAppsHandler getAppsHandler()
	{
		return mAppsHandler;
	}

	protected final ConsolidatedDevice getKidDevice()
	{
		return mKidDevice;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Must be in place before icons are requested so results reach the onLoadingAppIcon
		// callbacks; onStop removes it.
		mIconsHandler.registerGetAppIconObserver(this);
		String description = mKidDevice != null ? mKidDevice.getDescription() : null;
		showTitle(description != null ? description : "");
	}

	@Override
	public void onStop()
	{
		hideProgress();
		// Requests from requestTimeLimit are cancelled here, and the progress it showed is hidden,
		// before the base presenter stops.
		mAppsHandler.cancelExecutingRequests();
		mIconsHandler.removeGetAppIconObserver(this);
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// Empties the shared kid apps repository cache, then closes the hosting activity through
		// the navigator if one was given.
		ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().clearCachedData();
		if(mListener != null)
			mListener.finishActivity();
	}

	@Override
	public void selectAllAllowedApps()
	{
		// Only repaints and swaps the select controls; KidAppsLockPresenter adds the app IDs to
		// its stored selection before calling this.
		if(mView != null)
		{
			mView.refreshAdapter();
			showSelectedState();
		}
	}

	/**
	 * Subclasses override clearSelection2 to also drop their stored IDs, so calling it here runs
	 * that override.
	 */
	@Override
	public void clearSelection()
	{
		clearSelection2();
		String description = mKidDevice != null ? mKidDevice.getDescription() : null;
		showTitle(description != null ? description : "");
	}

	@Override
	public void reloadAppIcon(long appId)
	{
		loadAppIcon(appId);
	}

	@Override
	public void toggleAppSelection(long appId)
	{
		// Flips the row's selected flag and swaps its check indicator; with no holder for appId
		// nothing changes on screen.
		KidAppViewHolder holder = mView!=null ? mView.findViewHolder(appId) : null;
		boolean isSelected = isAppSelected(appId);
		if(holder != null)
			holder.setSelected(!isSelected);
		if(!isSelected) {
			if (holder != null)
				holder.setIndicatorResource(R.drawable.ic_apps_check_selected);
		} else {
			if(holder != null)
				holder.setIndicatorResource(R.drawable.ic_apps_check_normal);
		}

	}

	/**
	 * An appId with no view holder counts as selected, so this returns true for it.
	 */
	protected final boolean isAppSelected(long appId)
	{
		KidAppViewHolder holder = mView != null ? mView.findViewHolder(appId) : null;
		return holder != null ? holder.isSelected() : true;
	}

	@Override
	public void selectAppOnly(long appId)
	{
		if(mView != null)
			mView.setUserVisible(true);
		// Marks the row checked without touching its selected flag; subclasses record the ID in
		// their own set.
		KidAppViewHolder holder = mView!=null ? mView.findViewHolder(appId) : null;
		if(holder!=null)
			holder.setIndicatorResource(R.drawable.ic_apps_check_selected);
	}

	@Override
	public void refreshApps()
	{
		updateState();
	}

	public abstract void updateState();

	/**
	 * Resets the view's selection, calls setUserVisible(false) and restores the device title.
	 */
	public void clearSelection2() {
		if(mView != null)
		{
			mView.clearSelection();
			mView.setUserVisible(false);
		}
		String description = mKidDevice != null ? mKidDevice.getDescription() : null;
		showTitle(description != null ? description : "");
	}

	/**
	 * Empty hooks; subclasses that act on the current selection override them.
	 */
	@Override
	public void showLoadingState() {}

	@Override
	public void lockSelectedApps() {}

	protected final void showTitle(String title)
	{
		if(mView!=null)
			mView.showTitle(title);
	}

	/**
	 * Each pair of helpers below keeps exactly one of two controls visible: select-all or
	 * unselect-all, lock or unlock.
	 */
	protected final void showUnselectedState()
	{
		if(mView!=null) {
			mView.setUnselectAllVisible(false);
			mView.setSelectAllVisible(true);
		}
	}

	protected final void showSelectedState()
	{
		if(mView!=null) {
			mView.setSelectAllVisible(false);
			mView.setUnselectAllVisible(true);
		}
	}

	protected final void showLockedMode()
	{
		if(mView!=null) {
			mView.setUnlockVisible(false);
			mView.setLockVisible(true);
		}
	}

	protected final void showUnlockedMode()
	{
		if(mView!=null) {
			mView.setLockVisible(false);
			mView.setUnlockVisible(true);
		}
	}

	protected final void showDefaultState()
	{
		if(mView!=null)
			mView.setUserVisible(true);
		updateState();
	}

	/**
	 * Does nothing without a kid device, so no progress is shown in that case.
	 */
	protected final void requestTimeLimit(final long appId)
	{
		if(mKidDevice != null)
		{
			showProgress(getString(R.string.load_default));
			mAppsHandler.getTimeLimitForApp(mKidDevice.getDeviceId(), appId, new RequestCallback<Integer>()
			{
				@Override
				public void onRequestSuccess(Integer timeLimitInMinutes)
				{
					onTimeLimitLoaded(timeLimitInMinutes);
				}

				@Override
				public void onRequestFailure(Throwable exception)
				{
					// Any failure shows the message through showErrorAndFinish.
					setTitleOf(BaseKidAppsPresenter.this, exception.getMessage());
				}

				// Example: app 42 with a 30-minute limit is stored as TimedBreakEntry(42, its
				// display name, 30) before progress is hidden and app setup opens.
				public void onTimeLimitLoaded(int timeLimitInMinutes)
				{
					String appName = getAppNameFor(BaseKidAppsPresenter.this, appId);
					TimedBreakEntry selectedEntry = new TimedBreakEntry(appId, appName, timeLimitInMinutes);
					ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setCurrentSelectedAppInfo(selectedEntry);
					hideProgressOf(BaseKidAppsPresenter.this);
					if(getListener(BaseKidAppsPresenter.this) != null)
						getListener(BaseKidAppsPresenter.this).openAppsSetup();
				}
			});
		}
	}

	private void loadAppIcon(long appId)
	{
		// Icon size in pixels comes from a dimension resource; the app's last-modified time is
		// sent with it, or -1 when the app is not in the repository.
		int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.device_status_app_icon_size);
		ConsolidatedDeviceApplication app = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getAppById(appId);
		AppIconParameters params = new AppIconParameters(appId, app != null ? app.getLastModifiedGmt() : -1L, iconSize);
		// Without a kid device no request is made, so the row keeps whatever icon it had.
		if(mKidDevice != null)
			mIconsHandler.getAppIconBitmap(params, mKidDevice.getDeviceId());
	}

	@Override
	public void onLoadingAppIconFailed(AppIconInfo appIconInfo, Throwable exception)
	{
		// A failed load still updates the row, falling back to the default app icon.
		setAppIcon(null, appIconInfo.getAppIconParams().getApplicationId());
	}

	@Override
	public void onLoadingAppIconSucceed(AppIconInfo appIconInfo)
	{
		setAppIcon(appIconInfo.getAppIconBitmap(), appIconInfo.getAppIconParams().getApplicationId());
	}

	/**
	 * Rows without a holder are skipped; a null bitmap means the core_default_app drawable is
	 * shown.
	 */
	private void setAppIcon(Bitmap bitmap, long appId)
	{
		Bitmap defaultAppIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.core_default_app);

		KidAppViewHolder appHolder = mView!=null ? mView.findViewHolder(appId) : null;
		if(bitmap != null)
		{
			if(appHolder !=null)
				appHolder.setIcon(bitmap);
		}
		else
		{
			if(appHolder !=null) {

				appHolder.setIcon(defaultAppIcon);
			}
		}
	}

	/**
	 * Linear scan of the cached kid apps; an unknown ID or a null display name both yield an empty
	 * string.
	 */
	private String findAppName(long appId)
	{
		List<ConsolidatedDeviceApplication> apps = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getKidApps();
		for(ConsolidatedDeviceApplication app : apps)
		{
			if(app.getApplicationId() == appId)
			{
				String appName = app.getDisplayName();
				return appName != null ? appName : "";
			}
		}
		return "";
	}

	/**
	 * Static accessors let the anonymous callback in requestTimeLimit reach this presenter's
	 * lookup, progress, error handling and navigator.
	 */
	public static String getAppNameFor(BaseKidAppsPresenter baseKidAppsPresenter, long appId)
	{
		return baseKidAppsPresenter.findAppName(appId);
	}

	public static void hideProgressOf(BaseKidAppsPresenter baseKidAppsPresenter)
	{
		baseKidAppsPresenter.hideProgress();
	}

	/**
	 * Shows the message through showErrorAndFinish.
	 */
	public static void setTitleOf(BaseKidAppsPresenter baseKidAppsPresenter, String message)
	{
		baseKidAppsPresenter.showErrorAndFinish(message);
	}

	public static AppsListNavigator getListener(BaseKidAppsPresenter baseKidAppsPresenter)
	{
		return baseKidAppsPresenter.mListener;
	}
}
