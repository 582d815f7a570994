/*
 * Presenter contract for choosing weekday and weekend limits by id, showing pickers and saving.
 */
package unnamed;

public interface TimeLimitPickerActions
    extends LifecyclePresenter
{
    void onTimeLimitsLoaded();

    void saveTimeLimit();

    void setWeekdaysLimitId(long timeLimitId);

    void setWeekendLimitId(long timeLimitId);

    void showWeekdaysPicker();

    void showWeekendPicker();
}
