/*
 * View contract for dialog screens that adds show, hide and dismiss; DialogHelper passes dialog
 * init and title calls on to BaseView.ViewHelper.
 */
package unnamed;

public interface DialogView extends BaseView {
    void showDialog();
    void hideDialog();
    void dismissDialog();

    final class DialogHelper {

        public static void initDialog(DialogView dialogView) {
            BaseView.ViewHelper.init(dialogView);
        }

        public static void setDialogTitle(DialogView dialogView, String title) {
            BaseView.ViewHelper.setViewTitle(dialogView, title);
        }
    }
}
