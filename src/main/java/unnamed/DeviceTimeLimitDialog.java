package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.control.ui.custom.CustomTimePicker;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog that have a picker for setting devices timeout.
 *
 * @property timeLimitPicker Custom time picker layout for choosing hours and minutes.
 * @property alertTitleView Title for the dialog.
 * @property dailySwitch Switch enables daily device timeout.
 * @property alertDialog The dialog itself.
 */

public final class DeviceTimeLimitDialog extends BaseFragmentWithPresenter implements DeviceTimeLimitView {

   /**
    * These views are assigned only in onCreateDialog; every setter and getter below throws an
    * uninitialized-property exception if called before that.
    */
   private CustomTimePicker timeLimitPicker;
   private TextView alertTitleView;
   private Switch dailySwitch;
   private AlertDialog alertDialog;
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // A new presenter is created each time the dialog is built, and the listeners below capture
      // that instance.
      DailyLimitSwitchActions presenter = new DailyLimitPresenter(
              (DeviceTimeLimitView) this);
      setPresenter((LifecyclePresenter) presenter);
      // Inflated without a parent because the AlertDialog supplies the container through setView.
      View dialogView = LayoutInflater.from((Context) getActivity())
              .inflate(com.fenvarex.appdetox.dinnertimeplus.R.layout.dialog_device_time_limit, null);
      Intrinsics.checkNotNullExpressionValue(dialogView, "dialogView");
      // These two lookups are not checked; a missing id fails with a NullPointerException when the
      // click listener is set.
      TextView cancelTextView = (TextView) dialogView.findViewById(R.id.btn_oreo_cancel);
      TextView confirmTextView = (TextView) dialogView.findViewById(R.id.btn_oreo_confirm);
      View child = dialogView.findViewById(R.id.timepicker);
      Intrinsics.checkNotNullExpressionValue(child, "dialogView.timepicker");
      timeLimitPicker = (CustomTimePicker) child;
      child = dialogView.findViewById(R.id.device_daily_switch);
      Intrinsics.checkNotNullExpressionValue(child, "dialogView.device_daily_switch");
      dailySwitch = (Switch) child;
      child = dialogView.findViewById(R.id.alert_title);
      Intrinsics.checkNotNullExpressionValue(child, "dialogView.alert_title");
      alertTitleView = (TextView) child;
      if (dailySwitch == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dailyDeviceLimitSwitch");
      }
      // CompoundButton also calls this listener when setChecked changes the state, so
      // setDailySwitchChecked reports back to presenter.setSwitchChecked.
      dailySwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
         public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            presenter.setSwitchChecked(isChecked);
         }
      }));
      cancelTextView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
         public final void onClick(View it) {
            presenter.cancel();
         }
      }));
      confirmTextView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
         public final void onClick(View it) {
            presenter.saveLimit();

         }
      }));
      // The dialog is also kept in a field so it stays reachable from this fragment.
      AlertDialog dialog = (new AlertDialog.Builder((Context) getActivity())).setView(dialogView).create();
      Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(acti\u2026                .create()");
      alertDialog = dialog;
      if (alertDialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
      }
      return (Dialog) alertDialog;
   }


   /**
    * Method set checked value for the Switch
    *
    * @param isChecked Toggle switch checked.
    */
   @Override
   public void setDailySwitchChecked(boolean isChecked) {
      if (dailySwitch == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dailyDeviceLimitSwitch");
      }
      // A value different from the current one fires the checked-change listener and calls back
      // into the presenter.
      dailySwitch.setChecked(isChecked);
   }

   /**
    * Method sets visibility of the custom time picker.
    *
    * @param visibility Visibility value
    * (should be View.GONE, View.VISIBLE, View.INVISIBLE)
    */
   @Override
   public void setPickerVisibility(int visibility) {
      if (timeLimitPicker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPicker");
      }
      // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
      timeLimitPicker.setVisibility(visibility);
   }

   /**
    * Set hours for the picker.
    *
    * @param hour Hours for the picker.
    */
   @Override
   public void setPickerHour(int hour) {
      if (timeLimitPicker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPicker");
      }
      timeLimitPicker.setChosenHour(hour);
   }

   /**
    * Set minutes for the picker.
    *
    * @param minute Minutes for the picker.
    */
   @Override
   public void setPickerMinute(int minute) {
      if (timeLimitPicker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPicker");
      }
      timeLimitPicker.setChosenMinute(minute);
   }

   /**
    * Returns chosen hours.
    *
    * @return Chosen hours.
    */
   @Override
   public int getPickerHour() {
      if (timeLimitPicker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPicker");
      }
      // The picker returns a boxed value; a null hour makes the check throw before unboxing.
      Integer chosenHour = timeLimitPicker.getChosenHour();
      Intrinsics.checkNotNullExpressionValue(chosenHour, "timeLimitPicker.chosenHour");
      return chosenHour;
   }

   /**
    * Returns chosen minutes.
    *
    * @return Chosen minutes.
    */
   @Override
   public int getPickerMinute() {
      if (timeLimitPicker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPicker");
      }
      // A null minute throws here instead of failing during unboxing.
      Integer chosenMinute = timeLimitPicker.getChosenMinute();
      Intrinsics.checkNotNullExpressionValue(chosenMinute, "timeLimitPicker.chosenMinute");
      return chosenMinute;
   }

   /**
    * Set title of the alert dialog.
    *
    * @param title Title of the alert dialog.
    */
   @Override
   public void setAlertTitle(@NotNull String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      if (alertTitleView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("alertTitleTextView");
      }
      alertTitleView.setText((CharSequence) title);
   }

   /**
    * Method return state of the Switch, that enables daily device timeout.
    *
    * @return State of the Switch, that enables daily device timeout.
    */
   @Override
   public boolean isDailySwitchOn() {
      if (dailySwitch == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dailyDeviceLimitSwitch");
      }
      return dailySwitch.isChecked();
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
      // The cache is cleared after the framework has torn down the view, so no cached view
      // outlives it.
      this.clearCache();
   }
}
