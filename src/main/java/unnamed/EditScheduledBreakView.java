/*
 * Declares the contract between the scheduled-break edit screen and its presenter. Setters push
 * names, formatted times, day states, visibility and error text into the view, while the getters
 * and the two validity checks let the presenter read what the user entered.
 */
package unnamed;

import android.widget.ToggleButton;

import java.util.List;

public interface EditScheduledBreakView extends BaseView {
    void setScheduledBreakName(String scheduledBreakName);

    void setScheduledBreakNameVisibility(int visibility);

    String getScheduledBreakName();

    void setScheduledBreakNameLabel(String scheduledBreakName);

    void setScheduledBreakNameLabelVisibility(int visibility);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setMondayChecked(boolean isChecked);

    void setTuesdayChecked(boolean isChecked);
    void setWednesdayChecked(boolean isChecked);
    void setThursdayChecked(boolean isChecked);
    void setFridayChecked(boolean isChecked);

    void setSaturdayChecked(boolean isChecked);

    void setSundayChecked(boolean isChecked);

    void setAddCustomMessageButtonVisibility(int visibility);

    void setCustomMessage(String text);

    void setCustomMessageVisibility(int visibility);

    void setCountOfPermittedApps(String countOfPermittedApps);

    void showScheduledBreakNameError(String errMsg);

    void hideScheduledBreakNameError();

    /**
     * In EditScheduledBreakFragment this returns the name layout's error-enabled flag.
     */
    boolean isScheduledBreakNameValid();

    String getCustomMessage();

    void showCustomMessageError(String errMsg);

    void hideCustomMessageError();

    boolean isCustomMessageValid();

    /**
     * A Sunday-first list of the live day toggles.
     */
    List<ToggleButton> getDayToggleButtons();
}
