/*
 * Drives a three-option duration picker (30, 60 or 120) shown by a BreakTimePickerView. loadData
 * reads the preselected value from the view's bundle and checks the matching option. Each select
 * method clears all three options and then checks one. commitSelectedOption reads back which
 * option is checked and reports it to the view only when it differs from the preselected value.
 * The preselected value is the only state kept here; until loadData runs it holds 60, so commits
 * compare against 60.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BreakTimeOptionsPresenter extends BasePresenter implements BreakTimeOptionsContract {

   public static final Companion Companion = new Companion(null);
   private final BreakTimePickerView screen;
   private int preselectedTime;

   public BreakTimeOptionsPresenter(final BreakTimePickerView screen) {
      super(screen);
      this.screen = screen;
      preselectedTime = 60;
   }

   @Override
   public void loadData() {
      final Bundle bundle = screen == null ? null : screen.getBundleState();
      // Without a bundle the value falls back to 60. A bundle lacking the key gives 0 from getInt,
      // which matches no case, so no option is checked.
      preselectedTime = bundle == null ? 60 : bundle.getInt("preselected_time");
      if (screen != null)
         switch (preselectedTime) {
         case 30:
            screen.setHalfHourChecked(true);
            break;
         case 60:
            screen.setOneHourChecked(true);
            break;
         case 120:
            screen.setTwoHoursChecked(true);
            break;
         default:
         }
   }

   @Override
   public void selectThirtyMinutes() {
      // Clearing first keeps at most one option checked after any select call.
      clearSelections();
      if (screen != null) {
         screen.setHalfHourChecked(true);
      }
   }

   @Override
   public void selectSixtyMinutes() {
      clearSelections();
      if (screen != null) {
         screen.setOneHourChecked(true);
      }
   }

   @Override
   public void selectTwoHours() {
      clearSelections();
      if (screen != null) {
         screen.setTwoHoursChecked(true);
      }
   }

   @Override
   public void commitSelectedOption() {
      // Starts at 60, so nothing checked or only one hour checked both give 60. Half hour is
      // tested first and wins; for example, if both 30 and 120 were checked the result would be
      // 30.
      int selectedOption = 60;
      if (screen != null) {
         if (screen.isHalfHourChecked()) {
            selectedOption = 30;
         } else if (!screen.isOneHourChecked()) {
            if (screen.isTwoHoursChecked())
               selectedOption = 120;
         }
      }
      // Example: preselected 60 with two hours checked reports 120, while preselected 60 with
      // nothing checked reports nothing.
      if (preselectedTime != selectedOption && screen != null) {
         screen.onTimeSelected(selectedOption);
      }
   }

   public void clearSelections() {
      if (screen != null) {
         screen.setHalfHourChecked(false);
         screen.setOneHourChecked(false);
         screen.setTwoHoursChecked(false);
      }
   }

   /**
    * Holds no members beyond its constructors; the static Companion instance is created once with
    * a null marker.
    */
   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
