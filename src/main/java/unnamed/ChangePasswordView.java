/*
 * The methods the change-password presenter uses to read both entered passwords and to show, hide
 * and query the error on each field.
 */
package unnamed;

public interface ChangePasswordView extends BaseView {
   String getEnterNewPassword();

   String getReEnterNewPassword();

   void showEnterNewPasswordError(String errMsg);

   void showReEnterNewPasswordError(String errMsg);

   void hideEnterNewPasswordError();

   void hideReEnterNewPasswordError();

   boolean isEnterNewPasswordErrorEnabled();

   boolean isReEnterNewPasswordErrorEnabled();
}
