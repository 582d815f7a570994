/*
 * Fills a message dialog from the view's arguments bundle. On loadData it reads the "title" and
 * "message" strings, replaces any missing one with an empty string, and pushes both to the view.
 * Nothing is shown when the view or its bundle is null.
 */
package unnamed;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class AlertDialogPresenter extends BasePresenter implements AlertDialogContract {

    private final NotificationMessageView view;
    public AlertDialogPresenter(NotificationMessageView view) {
        super((BaseView) view);
        this.view = view;
    }

    @Override
    public void loadData() {
        NotificationMessageView messageView = this.view;
        if (messageView != null) {

            Bundle arguments = messageView.getArgumentsBundle();

            if (arguments != null) {
                String title = arguments.getString("title");
                // getString returns null for an absent key, so the title falls back to empty text
                // and the not-null check below passes.
                if(title == null) {
                    title = "";
                }
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(VIEW_TITLE_BUNDLE_KEY) ?: \"\"");
                String message = arguments.getString("message");
                if(message == null) {
                    message = "";
                }
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(VIEW_MESSAGE_BUNDLE_KEY) ?: \"\"");

                NotificationMessageView dialogView = this.view;
                dialogView.setDialogTitle(title);
                dialogView.setMessageText(message);
            }
        }

    }

}
