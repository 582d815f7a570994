/*
 * Shows the kid's apps with a permitted switch each and keeps those switches and the editable
 * break's permitted-app set in step. Loading marks each app from the set, a single toggle edits
 * the set and refreshes the select-all switch, and a pressed select-all switch edits every listed
 * app.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.HashSet;
import java.util.List;

/**
 * Apps permitted during the editable scheduled break: an app's switch is on when its id is in the
 * break's permitted apps, and toggling it edits that set. The break is saved by the edit screen.
 */
public final class KidAppsStatesPresenter extends KidAppsPresenter {
    private final KidAppsStatesView view;

    public KidAppsStatesPresenter(KidAppsStatesView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setupViews() {
        if (view != null) {
            view.showTitle(getString(R.string.lbl_permitted));
        }
    }

    @Override
    public void onAppsLoaded() {
        requestKidApps(new RequestCallback<List<ConsolidatedDeviceApplication>>() {
            @Override
            public void onRequestSuccess(List<ConsolidatedDeviceApplication> kidApps) {
                // Each app's flag is rebuilt from the break's set, so the flags match the set
                // before the list is shown.
                HashSet<Long> permitted = getPermittedApps();
                for (ConsolidatedDeviceApplication app : kidApps) {
                    app.setInDoNotBlockList(permitted.contains(app.getApplicationId()));
                }
                showKidApps(kidApps);
            }
        });
    }

    @Override
    public void displayApps(List<ConsolidatedDeviceApplication> kidApps) {
        if (view != null) {
            // Compares counts only: with 3 apps listed and 3 ids permitted the switch is on, and
            // an empty list always leaves it off.
            view.setEnableAllAppsChecked(!kidApps.isEmpty() && getPermittedApps().size() >= kidApps.size());
        }
    }

    @Override
    public void setAppLimitEnabled(long appId, boolean isChecked) {
        ConsolidatedDeviceApplication app = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getAppById(appId);
        if (app != null) {
            app.setInDoNotBlockList(isChecked);
        }
        // The set is changed in place, so the change lands in the editable break that the edit
        // screen saves.
        setPermitted(appId, isChecked);
        displayApps(getKidAppList());
    }

    /**
     * The select-all switch: only a press by the user changes the apps.
     */
    @Override
    public void setButtonsEnabled(boolean isPressed, boolean isChecked) {
        if (isPressed) {
            // Each app is changed in the repository, in the break's set and in the list view.
            for (ConsolidatedDeviceApplication app : getKidAppList()) {
                app.setInDoNotBlockList(isChecked);
                setPermitted(app.getApplicationId(), isChecked);
                setAppSelected(app.getApplicationId(), isChecked);
            }
        }
    }

    private void setPermitted(long appId, boolean isPermitted) {
        HashSet<Long> permitted = getPermittedApps();
        if (isPermitted) {
            permitted.add(appId);
        } else {
            permitted.remove(appId);
        }
    }

    private HashSet<Long> getPermittedApps() {
        ScheduledBreak editable = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak();
        // With no editable break, a fresh empty set is returned, so any edits made to it are
        // dropped.
        if (editable == null) {
            return new HashSet<>();
        }
        // A missing set is created on the break itself, so later additions are kept by the break.
        if (editable.getPermittedApps() == null) {
            editable.setPermittedApps(new HashSet<Long>());
        }
        return editable.getPermittedApps();
    }
}
