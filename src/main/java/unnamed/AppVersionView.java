/*
 * Actions an app-version dialog reports: closing the warning and dismissal.
 */
package unnamed;

public interface AppVersionView extends LifecyclePresenter {

    void onCloseWarning();

    void onDismiss();
}
