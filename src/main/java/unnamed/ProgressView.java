package unnamed;

/**
 * Presenter for the password reset screen; onResetPasswordClicked() sends the reset link.
 */
public interface ProgressView extends LifecyclePresenter {
    void onResetPasswordClicked();
}
