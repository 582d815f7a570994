/*
 * Fills the account settings screen and routes its two actions to the navigator. On creation it
 * sets the screen title, then shows an identity row, then shows the saved user id. Each loader
 * builds its own data managers on every call, so no state is shared between them. The
 * change-password action opens the navigator's theme screen and the log-out action opens its
 * billing screen.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class AccountPresenterImpl extends BasePresenter implements AccountPresenter {

    private final UserSettingsView view;
    private final SettingsNavigator navigator;

    public AccountPresenterImpl(UserSettingsView view, SettingsNavigator navigator) {
        super(view);
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState){

        if (view != null) {
            view.showTitle(getString(R.string.activity_my_account));
        }

        // load account info section
        loadAccountInfo();
        loadUserId();
    }

    @Override
    public void changePassword() {
        if (navigator != null) {
            navigator.openTheme();
        }
    }

    @Override
    public void logOut() {
        if (navigator != null) {
            navigator.openBilling();
        }
    }

    /**
     * The label and the value are chosen independently. The label follows the auth type: the email
     * label for EMAIL and the phone label otherwise. The value is the saved email only when it is
     * non-empty and the saved user marks it valid; otherwise the auth account info is used, and
     * null becomes an empty string. Example: PHONE auth with a validated saved email shows the
     * phone label with the email as its value.
     */
    private void loadAccountInfo() {
        // get values from user info/settings
        final UserDataManager manager = new UserDataManagerImpl();
        final AuthInfo authInfo = new AuthDataManagerImpl().getAuthInfo();
        final User curUser = manager.getSavedUser();

        String savedEmail = curUser != null ? curUser.getEmail() : null;
        boolean emailAvailable = false;
        if(savedEmail != null && savedEmail.length() > 0){
            final boolean isEmailValid = curUser != null ? curUser.isEmailValid() : false;
            if(isEmailValid){
                emailAvailable = true;
            }
        }

        String userSource = getString(authInfo.getAuthType() == AuthInfo.AuthType.EMAIL ? R.string.lbl_email : R.string.lbl_phone);
        String userValue = emailAvailable ? savedEmail : authInfo.getAccountInfo();
        if(userValue == null){
            userValue = "";
        }

        if(view != null){
            view.setUserSourceTitle(userSource);
            view.setUserSourceSummary(userValue);
        }
    }

    private void loadUserId() {
        // get values from user info/settings
        final UserDataManager manager = new UserDataManagerImpl();
        final String userId = String.valueOf(manager.getSavedUserId());

        if(view != null){
            view.setUserIdSummary(userId);
        }
    }
}
