/*
 * Lets the user edit one scheduled break, the one the scheduled-breaks repository holds as its
 * editable break, and save it to the selected kid device. onStart registers for repository changes
 * and binds the break's name, times, days, permitted-app count and custom message into the view.
 * applyEdits copies the view's name, days and message back into that break. Saving validates the
 * form and sends an add or update request, and success records the break in the repository and
 * navigates back. Every method re-reads the editable break from ControlAppRepositoryEntry.INSTANCE
 * instead of caching it, so the break and the view are the only shared state.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ToggleButton

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProvider
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProviderImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer.ScheduledBreaksDataChangesObserver
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.objectmodel.DayOfWeek
import com.fenvarex.shared.objectmodel.ScheduledBreak

/**
 * Both the view and the navigator may be null, so every use goes through a null check and becomes
 * a no-op without them.
 */
class ScheduledBreakEditPresenter(
    private val view: EditScheduledBreakView?,
    private val navigator: TimeLimitNavigator?
) : BasePresenter(view), EditActionsListener,
    ScheduledBreaksDataChangesObserver {
    /**
     * One instance per presenter; it supplies display names for breaks and maps short day labels
     * to full day names.
     */
    private val resourceProvider: ScheduledBreaksResourceProvider = ScheduledBreaksResourceProviderImpl()
    /**
     * The requests started through this handler are cancelled in onStop, so a pending add or
     * update is dropped when the screen stops.
     */
    private val devicesHandler: KidDevicesHandler = KidDevicesHandlerImpl()
    
    override fun onStart() {
        super.onStart()
        ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
            .registerScheduledBreaksObserver(this)
        bindEditableBreak()
        val sb: ScheduledBreak? =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        if (sb != null) {
            showPermittedAppCount(sb)
        }
    }

    override fun onStop() {
        ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
            .removeScheduledBreaksObserver(this)
        devicesHandler.cancelExecutingRequests()
        hideProgress()
        // Copies the current view contents into the editable break so they outlive the screen;
        // this runs after the pending requests are cancelled and the progress is hidden.
        applyEdits()
        super.onStop()
    }


    override fun onBackPressed() {
        navigator?.navigateBack()
    }

    override fun onSaveClicked() {
        validateAndSave()
    }
    
    override fun onNameFocusChanged() {
        view?.let {
            if (it.isScheduledBreakNameValid){
                it.hideScheduledBreakNameError()
            }
        }
    }

    override fun onMessageFocusChanged() {
        view?.let {
            if (it.isCustomMessageValid){
                it.hideCustomMessageError()
            }
        }
    }

    override fun onAdvancedClicked() {
        if (isKidVersionSupported()) {
            navigator?.openPaidFeatures()
        } else {
            showToast(getString(R.string.available_for_paid_user))
            navigator?.openUpgrade()
        }
    }

    override fun onSummaryClicked() {
        navigator?.openSummary()
    }
    
    override fun onSettingsClicked() {
        if (isKidVersionSupported()) {
            navigator?.openPaidFeatures()
        }
    }

    override fun onStartTimeClicked() {
        // Storing the typed name, days and message first matters because bindEditableBreak runs
        // again in onStart and would otherwise refill the view from the break's older values.
        applyEdits()
        navigator?.openDialogScreen(getString(R.string.lbl_start_time))
    }

    override fun onEndTimeClicked() {
        applyEdits()
        navigator?.openDialogScreen(getString(R.string.lbl_end_time))
    }

    override fun onEditableSelectedScheduledBreakChanged() {
        bindEditableBreak()
    }

    override fun onEditableSelectedScheduledBreakDeleted() {
        // Delegates explicitly to the observer interface's default implementation, so this
        // presenter adds no behaviour of its own on deletion.
        ScheduledBreaksDataChangesObserver.DefaultImpls.onEditableSelectedScheduledBreakDeleted(this)
    }

    /**
     * Does nothing when there is no editable break or no view.
     */
    private fun bindEditableBreak() {
        ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
            ?.let { scheduledBreak ->
                view?.let { view ->
                    var breakName: String? =
                        resourceProvider.getCorrectedScheduledBreakNameForDisplay(
                            scheduledBreak
                        )
                    breakName = breakName ?: ""
                    // Built-in breaks show their name as a read-only label instead of the editable
                    // field, and applyName and validateName ignore the name for them.
                    if (!isCustomBreak()) {
                        view.setScheduledBreakNameVisibility(View.GONE)
                        view.setScheduledBreakNameLabelVisibility(View.VISIBLE)
                        view.setScheduledBreakNameLabel(breakName)
                    } else {
                        view.setScheduledBreakName(breakName)
                    }
                    showPermittedAppCount(scheduledBreak)
                    // The break stores start and end times as minutes, which DateUtil turns into
                    // display text.
                    view.setStartTime(DateUtil.convertMinutesToTime(scheduledBreak.startTime))
                    view.setEndTime(DateUtil.convertMinutesToTime(scheduledBreak.endTime))
                    bindAppliedDays()
                    // The custom message is shown only when the purchase check reports premium and
                    // isKidVersionSupported is false; otherwise the add-message button is shown
                    // and the message field hidden.
                    validatePurchases { premium ->
                        if (premium && !isKidVersionSupported()) {
                            view.setCustomMessageVisibility(View.VISIBLE)
                            val customMessage: String? = scheduledBreak.getDisplayMessage()
                            view.setCustomMessage(customMessage ?: "")
                        } else {
                            view.setAddCustomMessageButtonVisibility(View.VISIBLE)
                            view.setCustomMessageVisibility(View.GONE)
                        }
                    }
                }
            }
    }

    private fun showPermittedAppCount(sb: ScheduledBreak) {
        view?.let {
            it.setCountOfPermittedApps(sb.permittedApps.size.toString())
        }
    }

    private fun disableToggles() {
        // The toggles are disabled only when isKidVersionSupported returns true, meaning the
        // selected kid device's version code is below SCHEDULED_BREAKS_v2_ADDED.
        if (isKidVersionSupported()) {
            val toggles: List<ToggleButton>? = view?.getDayToggleButtons()
            if (toggles != null) {
                for (toggleButton in toggles) {
                    toggleButton.isEnabled = false
                    toggleButton.isClickable = false
                }
            }
        }
    }

    /**
     * Returns false with no editable break and for BED_TIME. A SCHEDULED_BLOCK counts as custom
     * unless its display name equals the study_time string, and every other type counts as custom.
     * For example, a SCHEDULED_BLOCK displayed as the study_time text is treated as built-in.
     */
    private fun isCustomBreak(): Boolean {
        val scheduledBreak =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        if (null != scheduledBreak) {
            val displayName = resourceProvider.getCorrectedScheduledBreakNameForDisplay(scheduledBreak)
            return (scheduledBreak.type != ScheduledBreak.Type.BED_TIME
                    && (scheduledBreak.type != ScheduledBreak.Type.SCHEDULED_BLOCK
                    || displayName != getString(R.string.study_time)))
        }
        return false
    }

    private fun bindAppliedDays() {
        view?.let {
            // A missing break or missing day list becomes an empty string, which leaves all seven
            // days unchecked.
            val appliedDays: CharSequence =
                ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
                    ?.getAppliedDays() ?: ""
            // Days are matched as substrings of the stored text. For example, "MONDAY,FRIDAY,"
            // checks only Monday and Friday.
            it.setMondayChecked(appliedDays.contains(DayOfWeek.MONDAY.name))
            it.setTuesdayChecked(appliedDays.contains(DayOfWeek.TUESDAY.name))
            it.setWednesdayChecked(appliedDays.contains(DayOfWeek.WEDNESDAY.name))
            it.setThursdayChecked(appliedDays.contains(DayOfWeek.THURSDAY.name))
            it.setFridayChecked(appliedDays.contains(DayOfWeek.FRIDAY.name))
            it.setSaturdayChecked(appliedDays.contains(DayOfWeek.SATURDAY.name))
            it.setSundayChecked(appliedDays.contains(DayOfWeek.SUNDAY.name))
        }
        disableToggles()
    }

    private fun validateAndSave() {
        // All three validators run before their results are combined, so every failing field shows
        // its error at the same time instead of stopping at the first one.
        validatePurchases { premium ->
            val nameValid = validateName()
            val timesValid = validateTimes()
            val customMessageValid = validateCustomMessage(premium)
            if (nameValid && timesValid && customMessageValid) {
                applyEdits()
                // isInvalidBreak is true when the break may be saved. When an enabled break
                // overlaps another break of the selected kid device, only the lock-overlay warning
                // is shown and nothing is sent.
                if (!isInvalidBreak) {
                    showToast(getString(R.string.warn_lock_overlay))
                } else {
                    val break1 =
                        ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
                    // A break with id 0 is sent as a new break, and any other id as an update.
                    if ((null != break1) && 0 == break1.id) {
                        addBreak()
                    } else {
                        updateBreak()
                    }
                }
                return@validatePurchases
            }
        }
    }

    /**
     * Non-custom breaks always pass. For custom breaks the trimmed name must be non-empty,
     * accepted by ModeNameValidator and unique, and the first failing check sets the field's
     * error. With no view the result is false.
     */
    private fun validateName(): Boolean {
        if (isCustomBreak()) {
            view?.let {
                val scheduledBreakName: String = it.getScheduledBreakName().trim()
                if (TextUtils.isEmpty(scheduledBreakName)) {
                    it.showScheduledBreakNameError(getString(R.string.err_scheduled_break_name_empty))
                } else if (ModeNameValidator.isInvalid(scheduledBreakName)) {
                    it.showScheduledBreakNameError(getString(R.string.err_incorrect_break_mode_name))
                } else if (!isNameUnique(scheduledBreakName)) {
                    it.showScheduledBreakNameError(getString(R.string.profile_name_exist_msg))
                } else {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Compares display names exactly, case included, across the selected kid device's breaks. A
     * match with the editable break's own id is skipped, so re-saving an unchanged name passes.
     */
    private fun isNameUnique(scheduledBreakName: String): Boolean {
        val allBreaks: List<ScheduledBreak> =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                .getScheduledBreaksForCurrentSelectedKidDevice()
        for (sb in allBreaks) {
            if (sb.getDisplayName() == scheduledBreakName) {
                val editableBreak: ScheduledBreak? =
                    ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                        .getEditableScheduledBreak()
                if (editableBreak != null && editableBreak.id == sb.id) {
                    continue
                }
                return false
            }
        }
        return true
    }

    /**
     * Equal start and end times, such as 600 and 600, are rejected and open the help screen. With
     * no editable break the result is false.
     */
    private fun validateTimes(): Boolean {
        val editableBreak =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        if (editableBreak != null) {
            if (editableBreak.startTime == editableBreak.endTime) {
                navigator?.openHelp()
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Non-premium users always pass. Premium users need a trimmed message that ModeNameValidator
     * accepts, and a missing view gives false.
     */
    private fun validateCustomMessage(premium: Boolean): Boolean {
        return if (premium) {
            view?.let {
                val customMessage: String = it.getCustomMessage().trim()
                if (ModeNameValidator.isInvalid(customMessage)) {
                    it.showCustomMessageError(getString(R.string.err_incorrect_break_custom_message))
                } else {
                    return true
                }
            }
            return false
        } else {
            true
        }
    }

    /**
     * Writes the name, then the days, then the message into the editable break in memory only;
     * nothing is sent until addBreak or updateBreak runs.
     */
    private fun applyEdits() {
        applyName()
        applyAppliedDays()
        applyDisplayMessage()
    }

    private fun applyName() {
        // Only custom breaks take their name from the view, so built-in break names are never
        // overwritten.
        if (isCustomBreak()) {
            view?.let {
                val scheduledBreakName: String = it.getScheduledBreakName().trim()
                ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                    .getEditableScheduledBreak()?.let {
                        it.displayName = scheduledBreakName
                    }
            }
        }
    }

    private fun applyAppliedDays() {
        val editable =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        // The day list is replaced even when no toggle is checked, which stores an empty string.
        editable?.let { it.appliedDays = collectAppliedDays() }
    }

    /**
     * Each checked toggle's label is mapped to a full day name and followed by a comma. For
     * example, two checked days give "A,B," with a trailing comma.
     */
    private fun collectAppliedDays(): String {
        val builder = StringBuilder()
        val toggles: List<ToggleButton> = view?.getDayToggleButtons() ?: mutableListOf()
        for (dayToggle in toggles) {
            if (dayToggle.isChecked) {
                try {
                    builder.append(
                        (resourceProvider.getFullDayNameByShortName(
                            dayToggle.text.toString()
                        ))
                    ).append(",")
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        ScheduledBreakEditPresenter::class.java.canonicalName,
                        e.message
                    )
                }
            }
        }
        return builder.toString()
    }

    private fun applyDisplayMessage() {
        if (null != view) {
            val break1 =
                ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
            if (null != break1) {
                // The trimmed message is stored whether or not the user is premium.
                break1.setDisplayMessage(view.getCustomMessage().trim())
            }
        }
    }

    /**
     * False when there is no editable break. Otherwise true unless the break is enabled and
     * ScheduleOverlapChecker finds an overlap with the selected kid device's breaks, so a disabled
     * break is always true.
     */
    private val isInvalidBreak: Boolean
        get() {
            val editable =
                ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
            if (null != editable) {
                val invalidToSave = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                    .getEditableScheduledBreak()?.isEnabled == true && ScheduleOverlapChecker.overlapsAny(
                    ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                        .getEditableScheduledBreak(),
                    ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                        .getScheduledBreaksForCurrentSelectedKidDevice()
                )
                return !invalidToSave
            }
            return false
        }

    private fun addBreak() {
        val editableScheduledBreak =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        editableScheduledBreak?.let {
            // The progress shown here is hidden on success, or by onStop when the request is
            // cancelled.
            showProgress(getString(R.string.load_saving))
            devicesHandler.addScheduledBreak(editableScheduledBreak, object : RequestCallback<VoidResult>() {
                override fun onRequestSuccess(result: VoidResult) {
                    onRequestSuccessResult(result)
                }

                override fun onRequestFailure(exception: Throwable) {
                    super.onRequestFailure(exception)
                    // The callback's base failure handling runs first, then the message is shown
                    // and the screen finishes.
                    showErrorAndFinish(exception.message)
                }

                private fun onRequestSuccessResult(result: VoidResult) {
                    // The editable break is read again when the callback runs, not captured when
                    // the request starts, so the repository receives whatever is the editable
                    // break at that moment.
                    ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                        .addScheduledBreakForCurrentSelectedKidDevice(
                            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
                        )
                    hideProgress()
                    navigator?.navigateBack()
                }
                
            })
        }
    }

    private fun updateBreak() {
        val editableBreak =
            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
        editableBreak?.let {
            showProgress(getString(R.string.load_saving))
            // Mirrors addBreak, but sends an update request and replaces the stored break in the
            // repository on success.
            devicesHandler.updateScheduledBreak(editableBreak, object : RequestCallback<VoidResult>() {
                override fun onRequestSuccess(result: VoidResult) {
                    onRequestSuccessResult(result)
                }

                override fun onRequestFailure(exception: Throwable) {
                    super.onRequestFailure(exception)
                    showErrorAndFinish(exception.message)
                }

                private fun onRequestSuccessResult(result: VoidResult) {
                    ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository()
                        .updateScheduledBreakForCurrentSelectedKidDevice(
                            ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository().getEditableScheduledBreak()
                        )
                    hideProgress()
                    navigator?.navigateBack()
                }
                
            })
        }
    }
    
    /**
     * True only when a kid device is selected and its version code is below
     * SCHEDULED_BREAKS_v2_ADDED. The return at the end of the lambda leaves this whole function
     * with false when no kid device is selected.
     */
    private fun isKidVersionSupported(): Boolean {
        val kid = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice()
        return run {
            kid?.let {
                return@run VersionUtils.isVersionBelow(
                    kid.kidVersionCode,
                    VersionUtils.AppVersionCode.SCHEDULED_BREAKS_v2_ADDED
                )
            }
            return false
        }
    }
}
