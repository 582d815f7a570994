/*
 * Runs the screen that lists the selected kid device's scheduled breaks and routes the add,
 * select, edit and enable actions. The repository in ControlAppRepositoryEntry is the shared
 * state. Breaks are read from it, the break to edit is stored in it before a navigation call, and
 * this presenter observes it between onResume and onPause. loadData fetches the device's permitted
 * app ids, which are used when a new break is generated, and onStart shows stored breaks and
 * reloads them over the network. Enabling a break first checks it for overlaps; the update is then
 * sent, and the break and its switch are rolled back if the request fails.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProviderImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer.ScheduledBreaksDataChangesObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

public final class ScheduledBreaksPresenter extends BasePresenter implements ScheduledBreaksContract,
      ScheduledBreaksDataChangesObserver {

   private final ScheduledBreaksView screen;
   /**
    * Navigation target; every navigation call is skipped when it is null.
    */
   private final TimeLimitNavigator editorScreen;

   private final KidDevicesHandler devicesHandler;
   private final KidAppsHandler appsHandler;

   private final ScheduledBreaksResourceProvider resourceProvider;

   /**
    * Starts empty and is replaced only when the permitted-apps request succeeds, so a break added
    * before that is generated with the empty set.
    */
   private HashSet<Long> permittedAppIds;

   public ScheduledBreaksPresenter(final ScheduledBreaksView screen, final TimeLimitNavigator editorScreen) {
      super(screen);
      this.screen = screen;
      this.editorScreen = editorScreen;

      devicesHandler = new KidDevicesHandlerImpl();
      appsHandler = new KidAppsHandlerImpl();
      resourceProvider = new ScheduledBreaksResourceProviderImpl();

      permittedAppIds = new HashSet<>();
   }

   @Override
   public void loadData() {
      if (screen != null) {
         screen.showProgress();
      }
      loadPermittedApps();
   }

   /**
    * Shows the stored scheduled breaks, if any, and reloads them for the selected kid device.
    */
   @Override
   public void onStart() {
      super.onStart();
      // With no stored breaks a progress message is shown. Otherwise the stored list appears at
      // once and the additional progress indicator marks the refresh. resetScreen clears both when
      // loading ends.
      if (getScheduledBreaks().isEmpty()) {
         showProgress(getString(R.string.load_default));
      } else {
         if (screen != null) {
            screen.showScheduledBreaks(getScheduledBreaks());
            screen.setAdditionalProgressVisibility(View.VISIBLE);
         }
      }
      // The reload runs on every start, whatever is stored; no request is made when no device is
      // selected.
      loadScheduledBreaks();
   }

   /**
    * Cancels running requests, then hides the progress indicators via {@link #resetScreen()}.
    */
   @Override
   public void onStop() {
      devicesHandler.cancelExecutingRequests();
      resetScreen();
      super.onStop();
   }

   @Override
   public void onResume() {
      // Repository change callbacks reach this presenter only between onResume and onPause.
      ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().registerScheduledBreaksObserver(this);
   }

   @Override
   public void onPause() {
      ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().removeScheduledBreaksObserver(this);
   }


   @Override
   public void onEditableSelectedScheduledBreakChanged() {
      // Delegates to the interface's default implementation.
      ScheduledBreaksDataChangesObserver.DefaultImpls.onEditableSelectedScheduledBreakChanged(this);
   }

   @Override
   public void onAddBreakClicked() {
      // The checks run in this order. A non-premium account opens the account upgrade and shows a
      // notice. When isLegacyKidApp is false, the break-limit dialog opens. When the limit is
      // reached, only a warning is shown. Otherwise a new break is created.
      validatePurchases((Boolean isPremium) -> {
         if (!isPremium) {
            if (editorScreen != null) {
               editorScreen.openAccountUpgrade();
            }
            showNotice(getString(R.string.upgrade_your_account));
         } else if (!isLegacyKidApp()) {
            if (editorScreen != null) {
               editorScreen.openBreakLimitDialog();
            }
         } else if (isBreakLimitReached()) {
            showWarning(getString(R.string.warn_add_break_limit_exceeded));
         } else {
            // A new scheduled block with an empty name and the current permitted app ids is stored
            // as the editable break before openFamilyPackUpgrade is called; without a selected
            // device nothing happens.
            final ConsolidatedDevice device = fetchSelectedDevice();
            if (device != null) {
               ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                     .setEditableScheduledBreak(ScheduledBreak.generateScheduledBlock(device.getDeviceId(), "",
                           permittedAppIds));
               if (editorScreen != null) {
                  editorScreen.openFamilyPackUpgrade();
               }
            }
         }
         // The callback is a Kotlin function type, so it has to return Unit.INSTANCE.
         return Unit.INSTANCE;
      });
   }

   /**
    * Invoked when a scheduled break is selected on this screen. Opens it for editing if the kid app version linked to
    * the selected device supports editing this type of break.
    */
   @Override
   public void onBreakSelected(final int breakId) {
      final ScheduledBreaksRepository dbRepository = ControlAppRepositoryEntry.INSTANCE
            .getScheduledBreaksRepository();
      final ScheduledBreak selectedBreak = dbRepository.getScheduledBreakById(breakId);
      // An accepted break is stored as the editable one and its edit is logged before navigation;
      // a rejected one opens the break-limit dialog instead.
      if (canEditBreak(selectedBreak)) {
         dbRepository.setEditableScheduledBreak(selectedBreak);
         logEditEvent(selectedBreak);
         if (editorScreen != null) {
            editorScreen.openFamilyPackUpgrade();
         }
      } else if (editorScreen != null) {
         editorScreen.openBreakLimitDialog();
      }
   }

   @Override
   public void onBreakEditRequested(final int breakId) {
      final ScheduledBreaksRepository dbRepository = ControlAppRepositoryEntry.INSTANCE
            .getScheduledBreaksRepository();
      final ScheduledBreak scheduledBreak = dbRepository.getScheduledBreakById(breakId);
      // Bed-time breaks, and scheduled blocks whose display name equals the study_time string, are
      // not editable here, so for them this call does nothing.
      if (isEditable(scheduledBreak)) {
         if (scheduledBreak != null) {
            dbRepository.setEditableScheduledBreak(scheduledBreak);
            if (editorScreen != null) {
               editorScreen.openBaiduUpgrade();
            }
         }
      }

   }

   @Override
   public void onEditableSelectedScheduledBreakDeleted() {
      if (screen != null) {
         // The list is redrawn from the repository after the deletion.
         screen.showScheduledBreaks(getScheduledBreaks());
      }
   }

   @Override
   public void setBreakEnabled(final int breakId, final boolean isChecked) {
      final ScheduledBreak scheduledBreak = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
            .getScheduledBreakById(breakId);
      if (scheduledBreak != null) {
         // Example: enabling a break that overlaps another shows a warning, resets the flag to
         // false and turns its switch back off without sending any request. Disabling never checks
         // for overlaps and always sends the update.
         scheduledBreak.enabled = isChecked;
         if (isChecked && ScheduleOverlapChecker.overlapsAny(scheduledBreak, getScheduledBreaks())) {
            showWarning(getString(R.string.warn_lock_overlay));
            scheduledBreak.enabled = false;
            setBreakEnabledOnView(breakId, scheduledBreak.enabled);
         } else {
            updateBreak(scheduledBreak);
         }
      }
   }

   /**
    * Read from the repository on every call; nothing is cached here.
    */
   private List<ScheduledBreak> getScheduledBreaks() {
      return ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
            .getScheduledBreaksForCurrentSelectedKidDevice();
   }

   private ConsolidatedDevice fetchSelectedDevice() {
      return ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository()
            .getSelectedKidDevice();
   }

   private void loadPermittedApps() {
      final ConsolidatedDevice device = fetchSelectedDevice();
      if (device != null) {
         // Only success is handled; after a failure the previous set is kept.
         appsHandler.getPermittedAppsIdsForKidDevice(device.getDeviceId(), new RequestCallback<HashSet<Long>>() {

            @Override
            public void onRequestSuccess(final HashSet<Long> permittedAppsIds) {
               permittedAppIds = permittedAppsIds;
            }
         });
      }
   }

   private void loadScheduledBreaks() {
      final ConsolidatedDevice device = fetchSelectedDevice();
      if (device != null) {
         devicesHandler.loadScheduledBreaksForKidDevice(device.getDeviceId(),
               new RequestCallback<List<ScheduledBreak>>() {

                  @Override
                  public void onRequestSuccess(final List<ScheduledBreak> scheduledBreaks) {
                     // Both outcomes clear the progress indicators first.
                     resetScreen();
                     if (screen != null) {
                        screen.showScheduledBreaks(scheduledBreaks);
                     }
                  }

                  @Override
                  public void onRequestFailure(final Throwable cause) {
                     resetScreen();
                     showWarning(cause.getMessage());
                  }
               });
      }
   }

   /**
    * True when a device is selected and the break is null, is not a scheduled block, or the kid
    * version is not below SCHEDULED_BREAKS_ADDED. Example: a scheduled block on a device whose
    * version is below that value gives false.
    */
   private boolean canEditBreak(final ScheduledBreak selectedBreak) {
      final ConsolidatedDevice selectedDevice = fetchSelectedDevice();
      return selectedDevice != null && (selectedBreak == null
            || selectedBreak.getType() != ScheduledBreak.Type.SCHEDULED_BLOCK
            || !VersionUtils.isVersionBelow(selectedDevice.getKidVersionCode(),
                  VersionUtils.AppVersionCode.SCHEDULED_BREAKS_ADDED));
   }

   private boolean isLegacyKidApp() {
      final ConsolidatedDevice device = fetchSelectedDevice();
      return device != null
            && !VersionUtils.isVersionBelow(device.getKidVersionCode(),
            VersionUtils.AppVersionCode.SCHEDULED_BREAKS_ADDED) &&
            !VersionUtils.isVersionBelow(device.getKidVersionCode(),
                  VersionUtils.AppVersionCode.SCHEDULED_BREAKS_v2_ADDED);
   }

   /**
    * Defines the limit imposed on the number of scheduled breaks.
    */
   private boolean isBreakLimitReached() {
      // Example: with 8 stored breaks, 8 >= 8 holds, so adding is refused.
      return getScheduledBreaks().size() >= 8;
   }

   private void logEditEvent(final ScheduledBreak selectedBreak) {
      // Breaks of other types, or with no type, are not logged.
      if (selectedBreak != null && selectedBreak.getType() != null) {
         switch (selectedBreak.getType()) {
         case BED_TIME:
            AnalyticsLogger.logEvent(getString(R.string.flurry_evt_bed_time_edit));
            break;
         case SCHEDULED_BLOCK:
            AnalyticsLogger.logEvent(getString(R.string.flurry_evt_scheduled_time_edit));
            break;
         default:
            /* do nothing */
         }
      }
   }

   private boolean isEditable(final ScheduledBreak scheduledBreak) {
      return scheduledBreak != null && scheduledBreak.getType() != ScheduledBreak.Type.BED_TIME &&
            !(scheduledBreak.getType() == ScheduledBreak.Type.SCHEDULED_BLOCK
                  && TextUtils.equals(scheduledBreak.getDisplayName(), getString(R.string.study_time)));
   }

   private void updateBreak(final ScheduledBreak scheduledBreak) {
      final String breakName =
            resourceProvider.getCorrectedScheduledBreakNameForDisplay(scheduledBreak);
      // The progress text follows the new state, "activating" when enabled and "cancelling" when
      // disabled; a null display name becomes empty.
      showProgress(scheduledBreak.enabled ?
            getFormattedString(R.string.activating_scheduled_break,
               new Object[]{breakName == null ? "" : breakName}) :
            getFormattedString(R.string.cancelling_scheduled_break,
               new Object[]{breakName == null ? "" : breakName}));
      // Captured before the request, so the failure callback restores the opposite of the state
      // requested here rather than reading the flag later.
      final boolean requestedState = scheduledBreak.enabled;
      devicesHandler.updateScheduledBreak(scheduledBreak, new RequestCallback<VoidResult>() {

         @Override
         public void onRequestSuccess(final VoidResult result) {
            // On success only the progress is hidden; the break already holds its new state.
            hideProgress();
         }

         @Override
         public void onRequestFailure(final Throwable cause) {
            showError(cause.getMessage());
            // On failure the break and its switch are rolled back to the state before the request.
            scheduledBreak.setEnabled(!requestedState);
            setBreakEnabledOnView(scheduledBreak.getId(), !requestedState);
         }
      });
   }

   /**
    * Changes the value of the switch for a specific scheduled break. This is used to roll back its state on the UI
    * when it could not be updated.
    */
   private void setBreakEnabledOnView(final int breakId, final boolean isEnabled) {
      // Only a view holder returned by the lookup is updated; when it gives null, the switch is
      // left unchanged.
      final ScheduledBreakViewHolder viewHolder = screen == null ? null : screen.findViewHolderForItemId(breakId);
      if (viewHolder != null) {
         viewHolder.setEnablingSwitchChecked(isEnabled);
      }
   }

   /**
    * Shared by onStop and both callbacks of the break reload, so it clears both progress
    * indicators at once.
    */
   private void resetScreen() {
      hideProgress();
      if (screen != null) {
         screen.setAdditionalProgressVisibility(View.GONE);
      }
   }
}
