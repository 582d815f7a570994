package unnamed;

/**
 * Change-password presenter contract: field-edit and save actions on top of the lifecycle.
 */
public interface ChangePasswordContract extends LifecyclePresenter {

    void clearNewPasswordError();

    void clearReEnteredPasswordError();

    void changePassword();
}
