/*
 * Drives the screen listing a kid device's allowed apps. The set of selected app IDs lives in the
 * shared kid-apps repository from ControlAppRepositoryEntry.INSTANCE, not in the presenter.
 * onStart registers the presenter as a data-change observer and pushes the current apps and
 * selection to the view, and onStop removes the registration, so the presenter is registered only
 * between those two calls. User actions (toggle, select one, select all, clear, lock) first update
 * the repository's selection, then call the matching base presenter method and refresh the
 * selected-count title. Locking sends the selected IDs through the apps handler and, on success,
 * moves them from allowed to locked in the repository.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.KidAppsDataChangesObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.List;
import java.util.Set;

/**
 * Acts both as the presenter for the view and as the repository's observer, so the same instance
 * is registered in onStart and removed in onStop.
 */
public final class KidAppsSelectionPresenter extends BaseKidAppsPresenter implements
        ControlAppView,
        KidAppsDataChangesObserver
{
    // region Constructor

    private final AllowedKidAppsView appsView;

    private final AppsListNavigator devicesRepository;

    /**
     * Both arguments also go to the base presenter. The view is kept here as well so that observer
     * callbacks can call it directly.
     */
    public KidAppsSelectionPresenter(AllowedKidAppsView appsView, AppsListNavigator devicesRepository) {
        super(appsView, devicesRepository);
        this.appsView = appsView;
        this.devicesRepository = devicesRepository;
    }

    // endregion

    // region Lifecycle

    @Override
    public void onStart() {
        super.onStart();

        KidAppsRepository kidAppsRepository =
                ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();

        // Paired with the removal in onStop.
        kidAppsRepository.registerKidAppsDataChangesObserver(this);

        List<ConsolidatedDeviceApplication> allowedKidApps = kidAppsRepository.getAllowedKidApps();
        // An empty list is not pushed, so the view keeps whatever it already shows.
        if (!allowedKidApps.isEmpty()) {
            AllowedKidAppsView appsView = this.appsView;
            if (appsView != null) {
                appsView.showAllowedKidApps(allowedKidApps);
            }
        }

        Set<Long> selectedKidAppsIds = kidAppsRepository.getAllowedSelectedAppsIds();

        // With a stored selection, for example 3 IDs, the view gets those IDs, the title shows the
        // count 3 via lbl_count_of_selected_apps, and the default state is shown. With no stored
        // selection, the title and state are left untouched.
        if (!selectedKidAppsIds.isEmpty()) {
            AllowedKidAppsView appsView = this.appsView;
            if (appsView != null) {
                appsView.setSelectedIds(selectedKidAppsIds);
            }
            String title = getFormattedString(R.string.lbl_count_of_selected_apps, selectedKidAppsIds.size());
            showTitle(title);
            showDefaultState();
        }
    }

    @Override
    public void onStop() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        // Removes the registration before the base stop, the reverse of the order in onStart.
        kidAppsRepository.removeKidAppsDataChangesObserver(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // With a non-empty selection, only the stored selection is cleared through clearSelection2
        // and the base onDestroy is not called. The base teardown runs only when nothing is
        // selected.
        if (hasSelectedApps()) {
            clearSelection2();
        } else {
            super.onDestroy();
        }
    }

    // region Observation

    // Delegates to the observer's default implementation.
    @Override
    public void onLockedAppsChanged() {
        KidAppsDataChangesObserver.super.onLockedAppsChanged();
    }

    /**
     * Re-reads the whole allowed list from the repository. Unlike onStart, it pushes the list even
     * when it is empty.
     */
    @Override
    public void onAllowedAppsChanged() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        List<ConsolidatedDeviceApplication> allowedKidApps = kidAppsRepository.getAllowedKidApps();
        AllowedKidAppsView appsView = this.appsView;
        if (appsView != null) {
            appsView.showAllowedKidApps(allowedKidApps);
        }
    }

    /**
     * Only asks the view to refresh its adapter; the list itself is not re-read.
     */
    @Override
    public void onAppsTimeLimitChanged() {
        AllowedKidAppsView appsView = this.appsView;
        if (appsView != null) {
            appsView.notifyAdapterChanged();
        }
    }

    // endregion

    // endregion

    // region Actions

    @Override
    public void selectAllAllowedApps() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository1 = entry.getKidAppsRepository();
        // Copies every allowed app's ID into the repository selection before the base class
        // updates its own selection.
        for (ConsolidatedDeviceApplication application : kidAppsRepository1.getAllowedKidApps()) {
            ControlAppRepositoryEntry entry1 = ControlAppRepositoryEntry.INSTANCE;

            KidAppsRepository kidAppsRepository =
                    entry1.getKidAppsRepository();
            kidAppsRepository.addAllowedSelectedAppId(application.getApplicationId());
        }

        super.selectAllAllowedApps();

        ControlAppRepositoryEntry entry2 = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository =
                entry2.getKidAppsRepository();
        // The count is read back from the repository after the loop, so it reflects the stored set
        // rather than the length of the list.
        String title = getFormattedString(R.string.lbl_count_of_selected_apps,
                kidAppsRepository.getAllowedSelectedAppsIds().size());
        showTitle(title);
    }

    /**
     * Clears the repository copy first, then lets the base class reset its own selection.
     */
    @Override
    public void clearSelection() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        kidAppsRepository.clearAllowedSelectedAppsIds();

        super.clearSelection();
    }

    @Override
    public void lockSelectedApps() {
        ConsolidatedDevice device = getKidDevice();
        // Without a kid device, nothing is sent and no progress is shown.
        if (device == null) {
            return;
        }

        showProgress(getString(R.string.load_locking));

        KidAppsHandler handler = getAppsHandler();

        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        // The selected IDs are read when the call is made and sent along with the device ID.
        handler.lockAppsForKidDevice(device.getDeviceId(),
                kidAppsRepository.getAllowedSelectedAppsIds(), new RequestCallback<VoidResult>() {
                    @Override
                    public void onRequestSuccess(VoidResult result) {
                        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

                        KidAppsRepository kidAppsRepository =
                                entry.getKidAppsRepository();
                        // On success, the IDs held in the repository at this point move from
                        // allowed to locked. The selection is then emptied and the UI selection
                        // reset before progress is hidden.
                        kidAppsRepository.moveAppsFromAllowedToLocked(
                                kidAppsRepository.getAllowedSelectedAppsIds());

                        kidAppsRepository.clearAllowedSelectedAppsIds();
                        clearSelection2();
                        hideProgress();
                    }

                    @Override
                    public void onRequestFailure(Throwable error) {
                        // A failure leaves the repository selection as it is; it shows the
                        // throwable's message and finishes the screen.
                        showErrorAndFinish(error.getMessage());
                    }
                });
    }

    /**
     * A tap changes the selection only while a selection already exists. With nothing selected, it
     * requests the app's time limit instead.
     */
    @Override
    public void toggleAppSelection(long id) {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;
        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();

        Set<Long> oldSelection = kidAppsRepository.getAllowedSelectedAppsIds();

        if (hasSelectedApps()) {
            super.toggleAppSelection(id);
            // The base toggle runs first, and the resulting selected state decides whether the ID
            // is added to or removed from the repository.
            if (isAppSelected(id)) {
                kidAppsRepository.addAllowedSelectedAppId(id);
            } else {
                kidAppsRepository.removeAllowedSelectedAppId(id);
            }

            // oldSelection was fetched before the toggle. When it is empty, the selection is
            // cleared; otherwise its size becomes the title count.
            if (oldSelection.isEmpty()) {
                clearSelection2();
            } else {
                String title = getFormattedString(R.string.lbl_count_of_selected_apps, oldSelection.size());
                showTitle(title);
            }

            // Refreshes the locked mode and the select-all state after every toggle.
            updateState();
        } else {
            requestTimeLimit(id);
        }
    }

    @Override
    public void selectAppOnly(long id) {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;
        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        Set<Long> selectedFilteredIds = kidAppsRepository.getAllowedSelectedAppsIds();

        // Acts only when nothing is selected yet. The view receives the stored IDs, the ID is
        // added, the title shows the size of the set fetched earlier, and the base class selects
        // the app.
        if (!hasSelectedApps()) {
            if (appsView != null) {
                appsView.setSelectedIds(kidAppsRepository.getAllowedSelectedAppsIds());
            }

            kidAppsRepository.addAllowedSelectedAppId(id);
            String title = getFormattedString(R.string.lbl_count_of_selected_apps, selectedFilteredIds.size());
            showTitle(title);

            super.selectAppOnly(id);
        }
    }

    /**
     * True when the repository holds at least one selected ID. The check reads the repository, not
     * the base class's selection.
     */
    private boolean hasSelectedApps() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        return !kidAppsRepository.getAllowedSelectedAppsIds().isEmpty();
    }

    // endregion

    // region State management

    @Override
    public void updateState() {
        showLockedMode();
        // Compares counts only: for example, 4 allowed apps with 4 selected IDs shows the selected
        // state, while 3 of 4 shows the unselected state.
        if (allAppsSelected()) {
            showSelectedState();
        } else {
            showUnselectedState();
        }
    }

    /**
     * The repository selection is emptied before the base class resets its own selection.
     */
    @Override
    public void clearSelection2() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        kidAppsRepository.clearAllowedSelectedAppsIds();

        super.clearSelection2();
    }

    private boolean allAppsSelected() {
        ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;

        KidAppsRepository kidAppsRepository = entry.getKidAppsRepository();
        return kidAppsRepository.getAllowedKidApps().size() ==
                kidAppsRepository.getAllowedSelectedAppsIds().size();
    }

    // endregion
}
