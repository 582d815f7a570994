/*
 * Screen contract for per-app time limits and the app list: it shows and hides pickers, details,
 * restrictions, icons, labels and list items keyed by app id, and adds back and add-kid actions.
 */
package unnamed;

public interface KidAppTimeLimitView extends LifecyclePresenter {

    void showTimeLimitPicker();

    void hideTimeLimitPicker();

    void showAppDetails(long id);

    /**
     * Takes a bare int with no unit, unlike setTimeLimitMinutes and setTimeLimitHours.
     */
    void showTimeLimit(int value);

    void setTimeLimitMinutes(int value);

    void showAppUsage(long id);

    void setTimeLimitHours(int value);

    void showAppLockDialog(long id);

    void hideAppDetails(long id);

    void showAppRemoved(long id);

    void showAppAllowedState(long id);

    void showAppUsageChart(long id);

    void onBack();

    void showAppTimeLimit(long id);

    void hideAppTimeLimit(long id);

    void showAppList();

    void showAppRestriction(long id);

    void hideAppList();

    void hideAppRestriction(long id);

    void showEmptyAppList();

    void showAppIcon(long id);

    void hideEmptyAppList();

    void showAppLabel(long id);

    void refreshAppList();

    void refreshAppItem(long id);

    void removeAppItem(long id);

    void onAddKidClicked();
}
