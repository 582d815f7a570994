/*
 * Screen contract for one app's limit: an empty state, an icon and limit switch keyed by app id, a
 * name, and two button enable flags.
 */
package unnamed;

public interface AppTimeLimitView extends LifecyclePresenter {

    void showEmptyState();

    void loadAppIcon(long id);

    void setAppLimitEnabled(long id, boolean enabled);

    void showAppName(String name);

    void setButtonsEnabled(boolean first, boolean second);

    void onSearchCollapsed();
}
