/*
 * Operations the break-time presenter uses to read and set the three toggles, read the arguments
 * and report a value.
 */
package unnamed;

import android.os.Bundle;
import kotlin.Unit;

public interface BreakTimePickerView extends DialogView {
  void setHalfHourChecked(boolean channel);

  void setOneHourChecked(boolean channel);

  void setTwoHoursChecked(boolean channel);

  boolean isHalfHourChecked();

  boolean isOneHourChecked();

  boolean isTwoHoursChecked();

  Bundle getBundleState();

  Unit onTimeSelected(int millis);
}
