/*
 * Clears all stored device notifications when deletion is confirmed, then notifies the view and
 * hides its progress indicator. Stopping the screen also hides progress.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

public final class DeletingPresenter extends BasePresenter implements DeleteConfirmView {


    private final ClearNotificationsView view;

    public DeletingPresenter(ClearNotificationsView view) {
        super((BaseView) view);
        this.view = view;

    }

    @Override
    public void onStop() {
        ClearNotificationsView clearView = this.view;
        // Progress is hidden before the base onStop runs, so the indicator does not remain on a
        // stopped screen.
        if (clearView != null) {
            clearView.hideProgress();
        }

        super.onStop();
    }

    @Override
    public void confirmDelete() {
        ClearNotificationsView clearView = this.view;
        if (clearView != null) {

            DeviceService deviceService = new DeviceService();

            String deletingText = this.getString(R.string.load_deleting);

            clearView.showError(deletingText);

            deviceService.clearNotifications();
            clearView.onClearConfirmed();
            clearView.hideProgress();
        }

    }
}
