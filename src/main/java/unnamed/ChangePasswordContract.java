package unnamed;

/**
 * Change-password presenter contract: save, cancel and forgot-password actions on top of the
 * lifecycle.
 */
public interface ChangePasswordContract extends LifecyclePresenter {

    void onSaveClick();

    void onCancelClick();

    void onForgotPasswordClick();
}
