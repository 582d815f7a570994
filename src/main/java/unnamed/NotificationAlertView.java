package unnamed;

/**
 * Contract for the new-notification dialog: close it, or dismiss it and open the list.
 */
public interface NotificationAlertView extends LifecyclePresenter {
    void onClose();
    void onDismissAlert();
}
