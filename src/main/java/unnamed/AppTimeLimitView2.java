package unnamed;

import android.text.SpannableString;
import android.view.ViewGroup;

/**
 * @property setTodayUsageLayoutParams Method set custom parameters for the layout.
 * @property getTodayUsageLayoutParams Method return custom parameters of the layout.
 * @property appendTodayUsage Method appends text to the usage views.
 * @property setAllowedAppsCount Method setUp allowed application count text view.
 * @property setTodayUsage Method setUp today usage text view.
 * @property setWeekendTimeLimit Method setUp weekend text view.
 * @property setWeekdaysTimeLimit Method setUp weekdays text view.
 */
public interface AppTimeLimitView2 extends BaseView {
   /**
    * Returns the container's live params object; changes to it take effect only after passing it
    * back through setTodayUsageLayoutParams.
    */
   public ViewGroup.LayoutParams getTodayUsageLayoutParams();

   /**
    * Adds to the existing text instead of replacing it, so setTodayUsage must come first to reset
    * it.
    */
   public void appendTodayUsage(SpannableString todayUsage);

   public void setTodayUsageLayoutParams(ViewGroup.LayoutParams layoutParams);

   public void setAllowedAppsCount(String countOfAllowedAppsForTracking);

   public void setTodayUsage(String todayUsage);

   public void setWeekendTimeLimit(String timeLimit);

   public void setWeekdaysTimeLimit(String timeLimit);
}
