/*
 * Shows alert dialogs for a BaseActivity: showAlert builds a NotificationMessageDialog from the
 * given title and message through its factory, and openFamilyPackUpgrade shows a new
 * ClearNotificationsDialogFragment.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

public final class AlertDialogNavigator extends ActivityNavigator {

    public AlertDialogNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void showAlert(String dialogTitle, String dialogMessage) {
        showDialog((BaseDialogFragment) NotificationMessageDialog.factory.newInstance(dialogTitle, dialogMessage));
    }

    public final void openFamilyPackUpgrade() {
        showDialog(new ClearNotificationsDialogFragment());
    }

}
