/*
 * Manages which of a kid's apps count toward time limits. It holds tracked and untracked id sets
 * obtained from the kid-apps repository at construction and changes them as apps are toggled.
 * Loaded apps get their tracking flag from membership in the tracked set before they are shown.
 * Each single or bulk toggle updates the app objects and both sets. After a single toggle, the
 * "all apps" switch is checked only when the tracked set has as many ids as the app list.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class TimeLimitAppsPresenter extends KidAppsPresenter implements TimeRestrictionsView {

    private final KidAppsStatesListView2 view;

    private final Set<Long> untrackedAppIds;
    private final Set<Long> trackedAppIds;

    public TimeLimitAppsPresenter(KidAppsStatesListView2 view) {
        super((KidAppsStatesListView) view);
        this.view = view;

        // updateTrackedAppIds adds to and removes from these sets, so the repository must return
        // mutable sets.
        untrackedAppIds = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getNotTrackedTimeLimitAppsIds();
        trackedAppIds = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getTrackedTimeLimitAppsIds();
    }

    @Override
    public void onAppsLoaded() {
        super.requestKidApps(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object data) {
                // Unchecked cast: the request's data is taken to be a list of
                // ConsolidatedDeviceApplication.
                List<ConsolidatedDeviceApplication> kidApps = (List<ConsolidatedDeviceApplication>) data;
                processKidApps(kidApps);
            }

            public void processKidApps(List<ConsolidatedDeviceApplication> kidDeviceApps) {
                Intrinsics.checkParameterIsNotNull(kidDeviceApps, "kidDeviceApps");

                Iterator<ConsolidatedDeviceApplication> iterator = kidDeviceApps.iterator();

                while (iterator.hasNext()) {
                    ConsolidatedDeviceApplication app = iterator.next();
                    // The flag comes only from the tracked set, so an id found in neither set ends
                    // up untracked.
                    app.setAllowedForTrackingTimeRestriction(trackedAppIds.contains(app.getApplicationId()));
                }

                showKidApps(kidDeviceApps);
            }
        });
    }

    @Override
    public void setupViews() {
        KidAppsStatesListView2 stateView = this.view;
        if (stateView != null) {
            stateView.showTitle(getString(R.string.apps_counted_title));
        }
    }

    @Override
    public void setAppLimitEnabled(long appId, boolean isChecked) {
        ConsolidatedDeviceApplication app = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getAppById(appId);
        if (app != null) {
            app.setAllowedForTrackingTimeRestriction(isChecked);
        }
        // The id sets change even when the repository lookup returns null, so they can hold ids
        // that have no loaded app.
        updateTrackedAppIds(appId, isChecked);
        displayApps(getKidAppList());
    }

    /**
     * Moves the id from one set to the other, keeping the two sets disjoint for it. Repeated calls
     * are harmless because adding an existing element or removing a missing one leaves a Set
     * unchanged.
     */
    private final void updateTrackedAppIds(long appId, boolean isChecked) {
        if (isChecked) {
            untrackedAppIds.remove(appId);
            trackedAppIds.add(appId);
        } else {
            untrackedAppIds.add(appId);
            trackedAppIds.remove(appId);
        }
    }

    @Override
    public void displayApps(List<ConsolidatedDeviceApplication> kidDeviceApps) {
        Intrinsics.checkParameterIsNotNull(kidDeviceApps, "kidDeviceApps");

        // Compares counts, not contents. 5 tracked ids and 5 listed apps check the switch even if
        // some id matches no listed app, while 4 of 5 unchecks it.
        if (trackedAppIds.size() == kidDeviceApps.size()) {
            KidAppsStatesListView2 stateView = this.view;
            if (stateView != null) {
                stateView.setEnableAllAppsChecked(true);
            }

        } else {
            KidAppsStatesListView2 stateView = this.view;
            if (stateView != null) {
                stateView.setEnableAllAppsChecked(false);
            }
        }
    }

    @Override
    public void setButtonsEnabled(boolean allowAll, boolean isChecked) {
        // A false allowAll changes nothing. Otherwise each app's flag, both id sets and its
        // selection are updated app by app, and displayApps is not called.
        if (allowAll) {
            Iterator<ConsolidatedDeviceApplication> iterator = getKidAppList().iterator();

            while (iterator.hasNext()) {
                ConsolidatedDeviceApplication app = iterator.next();
                app.setAllowedForTrackingTimeRestriction(isChecked);
                updateTrackedAppIds(app.getApplicationId(), isChecked);
                setAppSelected(app.getApplicationId(), isChecked);
            }
        }
    }
}
