/*
 * Entry screen with sign-up and login buttons, plus a bottom sheet offering email and phone-number
 * choices. It creates its presenter in onCreateView and forwards every click and the permission
 * result to it, while the presenter drives the screen back through the LoginView methods: showing
 * or dismissing the sheet and requesting the phone-state permission. The sheet is kept in a field
 * so a later dismiss call can reach it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class LoginFragment extends BaseFragment implements LoginView {
    /**
     * Set in onCreateView; a click or permission result arriving before that finds it null.
     */
    private PermissionView parentEntryPresenter;
    private BottomSheetDialog bottomSheet;
    /**
     * Only cleared here, when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Static accessor the click listeners use to read the presenter field at click time, so they
     * see whatever presenter the latest onCreateView set.
     */
    public static final PermissionView getParentEntryPresenter(LoginFragment fragment) {
        return fragment.parentEntryPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityNavigator screenConfig = this.getScreenConfig();
        // The presenter gets the navigator only when the screen config is a ParentEntryNavigator;
        // otherwise it receives null.
        parentEntryPresenter = new PermissionPresenter(this, screenConfig instanceof ParentEntryNavigator ? (ParentEntryNavigator)screenConfig : null);
        this.setPresenter(parentEntryPresenter);
        View view = inflater.inflate(R.layout.fragment_user_entry, container, false);
        Button signUpButton = (Button) view.findViewById(R.id.btn_user_entry_sign_up);
        Button loginButton = (Button) view.findViewById(R.id.btn_user_entry_login);
        // Sign-up forwards to onSkipClicked and login to onSettingsClicked on the presenter.
        signUpButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                getParentEntryPresenter(LoginFragment.this).onSkipClicked();
            }
        });
        loginButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                getParentEntryPresenter(LoginFragment.this).onSettingsClicked();
            }
        });
        return view;
    }

    @Override
    public void showLoginBottomSheet(Context context) {
        // Each call builds a new dialog and overwrites the field, so dismissBottomSheet reaches
        // only the most recent sheet.
        bottomSheet = new BottomSheetDialog(context);
        LayoutInflater inflater = getLayoutInflater();
        View bottomSheetContainer = inflater.inflate(R.layout.login_bottom_sheet, null);
        if (bottomSheet != null) {
            bottomSheet.setContentView(bottomSheetContainer);
        }

        LinearLayout foundLayout;
        if(bottomSheet != null) {
            // The option rows are looked up through the dialog after its content is set; a missing
            // id yields null and that row gets no listener.
            foundLayout = (LinearLayout) bottomSheet.findViewById(R.id.bottom_sheet_login_w_email);
        } else {
            foundLayout = null;
        }

        LinearLayout loginWithEmail = foundLayout;
        if(loginWithEmail != null) {
            // The email option forwards to onContinueClicked; the number option below forwards to
            // onPermissionDenied.
            loginWithEmail.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(android.view.View it) {
                    getParentEntryPresenter(LoginFragment.this).onContinueClicked();
                }
            });
        }

        if(bottomSheet != null) {
            foundLayout = (LinearLayout) bottomSheet.findViewById(R.id.bottom_sheet_login_w_number);
        } else {
            foundLayout = null;
        }

        LinearLayout loginWithNumber = foundLayout;
        if(loginWithNumber != null) {
            loginWithNumber.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(android.view.View it) {
                    getParentEntryPresenter(LoginFragment.this).onPermissionDenied();
                }
            });
        }

        if (bottomSheet != null) {
            // Shown only after both listeners are attached, so no tap can reach an unwired row.
            bottomSheet.show();
        }
    }

    @Override
    public void dismissBottomSheet() {
        // Does nothing if no sheet has been shown yet.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void requestPhoneStatePermission(int requestCode) {
        // Requests only the READ_PHONE_STATE runtime permission; the answer comes back through
        // onRequestPermissionsResult with the same request code.
        String[] permissions = new String[]{
                "android.permission.READ_PHONE_STATE"
        };
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Drops the permissions array and passes only the code and grant results, so the presenter
        // must match results by code.
        parentEntryPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        this.clearCache();
    }
}
