/*
 * Picker presenter for one end of the editable scheduled break, stored as minutes since midnight.
 * onStart splits the stored minutes into hour and minute for the view; onSaveButtonClicked joins
 * them back and writes them into the repository's editable break. The dialog title, passed in the
 * picker arguments under "view_title", decides whether the start or the end is edited.
 */
package unnamed;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

/**
 * Edits the start or the end (in minutes of the day) of the editable scheduled break. Which one
 * follows from the dialog title: the start-time label means the start.
 */
public final class ScheduledIntervalPickerPresenterImpl extends BasePresenter implements ScheduledIntervalPickerPresenter {
    private final ScheduledIntervalPickerView view;

    public ScheduledIntervalPickerPresenterImpl(ScheduledIntervalPickerView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The break is read before the view check; it is used only when a view exists.
        ScheduledBreak editable = getRepository().getEditableScheduledBreak();
        if (view == null) {
            return;
        }
        view.setTitle(getTitle());
        if (editable != null) {
            // For example, a start of 450 shows as hour 7, minute 30 (450 / 60 and 450 % 60).
            int minutes = isStartTime() ? editable.getStartTime() : editable.getEndTime();
            view.setChosenHour(minutes / 60);
            view.setChosenMinute(minutes % 60);
        }
    }

    /**
     * Storing the break again tells the edit screen to show the new time.
     */
    @Override
    public void onSaveButtonClicked() {
        ScheduledBreaksRepository repository = getRepository();
        ScheduledBreak editable = repository.getEditableScheduledBreak();
        // With no break being edited, nothing is saved and the view is not notified.
        if (view == null || editable == null) {
            return;
        }
        // For example, 22:15 becomes 22 * 60 + 15 = 1335; no range check is made here beyond what
        // the picker allows.
        int minutes = view.getChosenHour() * 60 + view.getChosenMinute();
        if (isStartTime()) {
            editable.setStartTime(minutes);
        } else {
            editable.setEndTime(minutes);
        }
        // The same object was changed in place; setting it again is what lets observers see the
        // change.
        repository.setEditableScheduledBreak(editable);
        view.notifyScheduleSaved();
    }

    private boolean isStartTime() {
        // Compares against the localized start label, so any other title, including the empty
        // fallback, edits the end time.
        return getString(R.string.lbl_start_time).equals(getTitle());
    }

    private String getTitle() {
        Bundle args = view == null ? null : view.getPickerArguments();
        String title = args == null ? null : args.getString("view_title");
        // Missing arguments or a missing title give "" rather than null.
        return title == null ? "" : title;
    }

    private static ScheduledBreaksRepository getRepository() {
        return ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository();
    }
}
