/*
 * Actions the time-restrictions screen forwards to TimeRestrictionsPresenter.
 */
package unnamed;

public interface TimeRestrictionsActions
    extends LifecyclePresenter
{
    void discardChanges();

    void onWeekendSelected();

    void openWeekendLimit();

    void openWeekdaysLimit();

    void saveRestrictions();
}
