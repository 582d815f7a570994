/*
 * Loads the selected kid device's apps and drives a screen with allowed and locked tabs. loadData
 * shows the device name and progress, then hands the router a callback that restyles the tabs for
 * whichever screen it reports. onStart always fetches the apps again through a KidAppsHandler. The
 * result is filtered by ManagedAppFilter and split into full, allowed and locked lists in the
 * shared KidAppsRepository. onStop resets the view and cancels pending requests.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;

public final class KidAppsPresenter2 extends BasePresenter implements KidAppsView {
    /**
     * Created once per presenter; onStop cancels whatever it still has in flight.
     */
    private final KidAppsHandler kidAppsHandler;
    private final BreakSettingsView view;
    private final AppsListNavigator navigationRouter;

    public KidAppsPresenter2(BreakSettingsView view, AppsListNavigator navigationRouter) {
        super(view);
        this.view = view;
        this.navigationRouter = navigationRouter;
        this.kidAppsHandler = (KidAppsHandler) (new KidAppsHandlerImpl());
    }

    /**
     * Read fresh each time, so loadData and loadKidApps use whatever device is selected when they
     * are called.
     */
    private ConsolidatedDevice getSelectedDevice() {
        return ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
    }

    @Override
    public void loadData() {

        BreakSettingsView it = this.view;
        if (it != null) {

            String deviceName = null;
            ConsolidatedDevice device = this.getSelectedDevice();
            if (device != null) {
                deviceName = device.getDescription();
            }
            // No device or a null description gives an empty title.
            if (deviceName == null) {
                deviceName = "";
            }
            it.showTitle(deviceName);
            it.showProgress();
        }

        // The switch handles only the allowed and locked screens; any other AppsScreen value
        // leaves the tab styling unchanged. Returning Unit satisfies the Function1 contract.
        final Function1 screenHandler = (Function1) (new Function1() {
            @Override
            public Object invoke(Object screen) {
                this.handleScreen((AppsListNavigator.AppsScreen) screen);
                return Unit.INSTANCE;
            }

            public final void handleScreen(AppsListNavigator.AppsScreen typeOfOpenedKidAppsScreen) {
                switch (typeOfOpenedKidAppsScreen) {
                    case ALLOWED_APPS_SCREEN:
                        KidAppsPresenter2.this.showAllowedTab();
                        break;
                    case LOCKED_APPS_SCREEN:
                        KidAppsPresenter2.this.showLockedTab();
                }

            }
        });
        this.navigationRouter.openAppsScreen(screenHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With apps already in the repository only setTextResource(0) is called and no progress is
        // shown; an empty repository shows the load_default progress instead. Both branches then
        // fetch again.
        if (!ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getKidApps().isEmpty()) {
            BreakSettingsView it = this.view;
            if (it != null) {
                it.setTextResource(0);
            }
        } else {
            this.showProgress(this.getString(R.string.load_default));
        }
        loadKidApps();
    }

    @Override
    public void onStop() {
        this.resetView();
        this.kidAppsHandler.cancelExecutingRequests();
        super.onStop();
    }

    @Override
    public void onAllowedTabSelected() {
        // The tab is restyled before the router navigates.
        this.showAllowedTab();
        this.navigationRouter.openFamilyPackUpgrade();
    }

    @Override
    public void onLockedTabSelected() {
        this.showLockedTab();
        this.navigationRouter.openBaiduUpgrade();
    }

    /**
     * Marks the switch as checked and disabled. It passes colour ints from ContextCompat.getColor,
     * dt_red to setIconResource and darker_gray to setVisibility; showLockedTab swaps both colours
     * and the switch state.
     */
    private void showAllowedTab() {
        BreakSettingsView it = this.view;
        if (it != null) {
            it.setSwitchEnabled(false);
            it.setSwitchChecked(true);
            it.setIconResource(ContextCompat.getColor(this.getContext(), R.color.dt_red));
            it.setVisibility(ContextCompat.getColor(this.getContext(), R.color.darker_gray));
        }

    }

    private void showLockedTab() {
        BreakSettingsView it = this.view;
        if (it != null) {
            it.setSwitchChecked(false);
            it.setSwitchEnabled(true);
            it.setIconResource(ContextCompat.getColor(this.getContext(), R.color.darker_gray));
            it.setVisibility(ContextCompat.getColor(this.getContext(), R.color.dt_red));
        }

    }

    private void loadKidApps() {

        ConsolidatedDevice device = this.getSelectedDevice();
        // With no selected device no request is sent.
        if (device != null) {
            this.kidAppsHandler.getAppsForKidDevice(device.getDeviceId(), (RequestCallback) (new RequestCallback() {
                @Override
                public void onRequestSuccess(Object o) {
                    handleResult((List) o);
                }

                public void handleResult(List result) {
                    // The repository is filled before resetView, so observers have the new lists
                    // by the time progress hides.
                    KidAppsPresenter2.this.storeKidApps(result);
                    KidAppsPresenter2.this.resetView();
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    // The exception message may be null and is passed to showError as is.
                    KidAppsPresenter2.this.showError(exception.getMessage());
                    BreakSettingsView localView = KidAppsPresenter2.this.view;
                    if (localView != null) {
                        localView.setTextResource(8);
                    }
                }
            }));
        }

    }

    private void storeKidApps(List apps) {

        // toMutableList copies the handler's list, and ManagedAppFilter.removeUnmanagedApps works
        // on that copy.
        List managedAppsList = (List) ManagedAppFilter.removeUnmanagedApps((Collection) CollectionsKt.toMutableList((Collection) apps));

        KidAppsRepository kidAppsRepository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();

        // All three lists come from the same filtered list, so each stored app is either allowed
        // or locked. For example, if the filter keeps A (allowed) and B (not allowed), the results
        // are device apps [A, B], allowed [A] and locked [B].
        kidAppsRepository.setKidDeviceApps(managedAppsList);
        kidAppsRepository.setAllowedKidApps(this.filterAllowedApps(managedAppsList));
        kidAppsRepository.setLockedKidApps(this.filterLockedApps(managedAppsList));
    }

    private List filterAllowedApps(List apps) {
        // Keeps the input order; filterLockedApps is the same loop with the test negated.
        List allowedApps = (List) (new ArrayList());
        Iterator iterator = apps.iterator();

        while (iterator.hasNext()) {
            ConsolidatedDeviceApplication app = (ConsolidatedDeviceApplication) iterator.next();
            if (app.isAllowed()) {
                allowedApps.add(app);
            }
        }

        return allowedApps;
    }

    private List filterLockedApps(List apps) {
        List lockedApps = (List) (new ArrayList());
        Iterator iterator = apps.iterator();

        while (iterator.hasNext()) {
            ConsolidatedDeviceApplication app = (ConsolidatedDeviceApplication) iterator.next();
            if (!app.isAllowed()) {
                lockedApps.add(app);
            }
        }

        return lockedApps;
    }

    /**
     * Shared by the load-success path and onStop: it hides progress and calls setTextResource(8).
     */
    private void resetView() {
        this.hideProgress();
        BreakSettingsView it = this.view;
        if (it != null) {
            it.setTextResource(8);
        }

    }
}
