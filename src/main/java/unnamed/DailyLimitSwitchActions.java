/*
 * Actions the daily-limit dialog forwards to its presenter.
 */
package unnamed;

public interface DailyLimitSwitchActions
    extends LifecyclePresenter
{

    void setSwitchChecked(boolean z);

    void cancel();

    void saveLimit();

}
