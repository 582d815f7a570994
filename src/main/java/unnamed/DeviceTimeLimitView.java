package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * @property getPickerHour Hours for the picker.
 * @property getPickerMinute Minutes for the picker.
 * @property setDailySwitchChecked Toggle switch checked.
 * @property setPickerVisibility Visibility value (should be View.GONE, View.VISIBLE, View.INVISIBLE)
 * @property setPickerHour Hours for the picker.
 * @property setPickerMinute Minutes for the picker.
 * @property setAlertTitle Title of the alert dialog.
 */

public interface DeviceTimeLimitView extends DialogView {
   /**
    * Implemented by the dialog; every call is valid only after the dialog has been created.
    */
   public void setDailySwitchChecked(boolean isChecked);

   /**
    * Accepts View.VISIBLE, View.INVISIBLE or View.GONE.
    */
   public void setPickerVisibility(int visibility);

   public void setPickerHour(int hour);

   public void setPickerMinute(int minute);

   /**
    * Reads the picker's current selection, not a stored value.
    */
   public int getPickerHour();

   public int getPickerMinute();

   public void setAlertTitle(@NotNull String title);

   public boolean isDailySwitchOn();
}
