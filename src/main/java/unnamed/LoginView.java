/*
 * Screen calls for the login flow: the sign-in sheet and phone-state permission request.
 */
package unnamed;

import android.content.Context;

public interface LoginView extends BaseView {

    void showLoginBottomSheet(Context context);

    void dismissBottomSheet();

    void requestPhoneStatePermission(int requestCode);
}
