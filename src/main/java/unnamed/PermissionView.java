/*
 * Callbacks a permission screen sends its presenter: button clicks and the permission result.
 */
package unnamed;

public interface PermissionView extends LifecyclePresenter {
    void onRequestPermissionsResult(int requestCode, int[] grantResults);

    void onSettingsClicked();

    void onPermissionDenied();

    void onSkipClicked();

    void onContinueClicked();
}
