/*
 * Declares what the interval-picker presenter may ask of its dialog: the title, hour and minute in
 * both directions, access to the launch arguments, and the saved and cancelled notifications.
 */
package unnamed;

import android.os.Bundle;

public interface ScheduledIntervalPickerView extends DialogView {
    ScheduledIntervalPickerView.Companion COMPANION = ScheduledIntervalPickerView.Companion.INSTANCE;

    void setTitle(String title);

    void setChosenHour(int hour);

    void setChosenMinute(int minute);

    int getChosenHour();

    int getChosenMinute();

    Bundle getPickerArguments();

    void notifyScheduleSaved();

    void notifyScheduleCancelled();

    /**
     * An empty singleton with no members, exposed as COMPANION.
     */
    final class Companion {
        static final ScheduledIntervalPickerView.Companion INSTANCE = new ScheduledIntervalPickerView.Companion();

        private Companion() {
        }
    }
}
