/*
 * Lets the user pick a daily time limit in a CustomTimePicker and turn a device-wide daily switch
 * on or off, inside an AlertDialog run by an AppTimeLimitPresenter. onCreateDialog inflates the
 * layout, keeps the picker and the switch in fields, and builds the dialog with confirm and cancel
 * buttons. The presenter reads and writes the controls through the DailyTimeLimitView getters and
 * setters. Each of them throws UninitializedPropertyAccessException if onCreateDialog has not run.
 * Confirm is wired through DialogExtensions to DailyTimeLimitConfirmAction.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.fenvarex.appdetox.dinnertime.control.ui.custom.CustomTimePicker;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class DailyTimeLimitDialog extends BaseFragmentWithPresenter implements DailyTimeLimitView {
   private CustomTimePicker timePicker;
   private Switch deviceDailySwitch;
   private AlertDialog alertDialog;
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // A new presenter is made on each onCreateDialog call, and the confirm action holds this same
      // instance.
      ShareView presenter = (ShareView)(new AppTimeLimitPresenter((DailyTimeLimitView)this));
      this.setPresenter((LifecyclePresenter)presenter);
      // Inflated with a null parent; the dialog takes ownership of the view through setView below.
      View timePickerView = LayoutInflater.from((Context)this.getActivity()).inflate(R.layout.dialog_daily_time_limit, null);
      Intrinsics.checkExpressionValueIsNotNull(timePickerView, "timePickerView");
      // The picker and the switch are looked up once here; each check fails fast if the layout
      // lacks that id.
      CustomTimePicker picker = (CustomTimePicker)timePickerView.findViewById(R.id.timepicker);
      Intrinsics.checkExpressionValueIsNotNull(picker, "timePickerView.timepicker");
      this.timePicker = picker;
      Switch dailySwitch = (Switch)timePickerView.findViewById(R.id.device_daily_switch);
      Intrinsics.checkExpressionValueIsNotNull(dailySwitch, "timePickerView.device_daily_switch");
      this.deviceDailySwitch = dailySwitch;
      // The positive button comes from DialogExtensions.withPositiveButton; the negative button
      // has a null listener, so its click only dismisses the dialog.
      AlertDialog dialog = DialogExtensions.withPositiveButton(new AlertDialog.Builder((Context)this.getActivity()), R.string.lbl_confirm).setView(timePickerView).setNegativeButton(R.string.lbl_cancel, (DialogInterface.OnClickListener)null).create();
      Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
      this.alertDialog = dialog;
      AlertDialog current = this.alertDialog;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      // The click handler is attached after create(), through DialogExtensions on the built dialog
      // rather than on the builder.
      DialogExtensions.setOnPositiveClick(current, (Function0)(new DailyTimeLimitConfirmAction(presenter)));
      current = this.alertDialog;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      return (Dialog)current;
   }

   @Override
   public void setHour(int hour) {
      CustomTimePicker picker = this.timePicker;
      if(picker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timePicker");
      }

      picker.setChosenHour(hour);
   }

   @Override
   public void setMinute(int minute) {
      CustomTimePicker picker = this.timePicker;
      if(picker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timePicker");
      }

      picker.setChosenMinute(minute);
   }

   @Override
   public int getHour() {
      CustomTimePicker picker = this.timePicker;
      if(picker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timePicker");
      }

      // The picker returns a boxed Integer; if it is null, the check throws with a named
      // expression instead of unboxing into a NullPointerException.
      Integer chosenHour = picker.getChosenHour();
      Intrinsics.checkExpressionValueIsNotNull(chosenHour, "timePicker.chosenHour");
      return ((Number)chosenHour).intValue();
   }

   @Override
   public int getMinute() {
      CustomTimePicker picker = this.timePicker;
      if(picker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timePicker");
      }

      // Same null check and unboxing as getHour, applied to the minute.
      Integer chosenMinute = picker.getChosenMinute();
      Intrinsics.checkExpressionValueIsNotNull(chosenMinute, "timePicker.chosenMinute");
      return ((Number)chosenMinute).intValue();
   }

   @Override
   public void setDeviceDailyEnabled(boolean enabled) {
      Switch dailySwitch = this.deviceDailySwitch;
      if(dailySwitch == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDailySwitch");
      }

      dailySwitch.setChecked(enabled);
   }

   @Override
   public boolean isDeviceDailyEnabled() {
      Switch dailySwitch = this.deviceDailySwitch;
      if(dailySwitch == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDailySwitch");
      }

      // Reports the switch state at the moment of the call; no copy of it is stored.
      return dailySwitch.isChecked();
   }

   @Override
   public void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      AlertDialog dialog = this.alertDialog;
      if(dialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }

      // Works only after onCreateDialog has stored alertDialog.
      dialog.setTitle((CharSequence)title);
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }
}
