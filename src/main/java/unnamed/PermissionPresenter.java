/*
 * Runs a permission screen: it sets the title, handles the skip, settings and continue buttons,
 * and handles a phone-state permission request. When the permission is denied, it checks
 * READ_PHONE_STATE. If the permission is held, it opens an upgrade route; otherwise it asks the
 * view to request it with code 40. onRequestPermissionsResult finishes that request by taking the
 * same upgrade route. Both the view and the navigator may be null and are checked before each use.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionPresenter extends BasePresenter implements PermissionView {
    public static final Companion Companion = new Companion(null);
    private final LoginView view;
    private ParentEntryNavigator navigator;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PermissionPresenter(LoginView view, ParentEntryNavigator navigator) {
        super((BaseView) view);
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void loadData() {
        LoginView permissionScreenView = this.view;
        if (permissionScreenView != null) {
            permissionScreenView.showTitle(getString(R.string.app_name));
        }
    }

    @Override
    public void onSkipClicked() {
        ParentEntryNavigator parentEntryNavigator = this.navigator;
        if (parentEntryNavigator != null) {
            parentEntryNavigator.showChildScreen();
        }
    }

    @Override
    public void onSettingsClicked() {
        LoginView permissionScreenView = this.view;
        if (permissionScreenView != null) {
            Context context = permissionScreenView.getContext();
            if (context != null) {
                // The bottom sheet is shown only when the view can supply a Context.
                this.view.showLoginBottomSheet(context);
            }
        }
    }

    @Override
    public void onContinueClicked() {
        ParentEntryNavigator parentEntryNavigator = this.navigator;
        if (parentEntryNavigator != null) {
            // The sheet is dismissed after navigating, even when the navigator is null.
            parentEntryNavigator.openFamilyPackUpgrade();
        }
        LoginView permissionScreenView = this.view;
        if (permissionScreenView != null) {
            permissionScreenView.dismissBottomSheet();
        }
    }

    @Override
    public void onPermissionDenied() {
        if (hasCallPhonePermission()) {
            ParentEntryNavigator parentEntryNavigator = this.navigator;
            if (parentEntryNavigator != null) {
                parentEntryNavigator.openBaiduUpgrade();
            }
        } else {
            LoginView permissionScreenView = this.view;
            if (permissionScreenView != null) {
                // Code 40 must match the value tested in onRequestPermissionsResult, or the result
                // is ignored.
                permissionScreenView.requestPhoneStatePermission(40);
            }
        }
        // The bottom sheet is dismissed in both branches above.
        LoginView currentView = this.view;
        if (currentView != null) {
            currentView.dismissBottomSheet();
        }
    }

    // Runtime permissions only have to be granted from API 23 on
    private final boolean hasCallPhonePermission() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") == 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // grantResults is not read, so a granted or denied answer for code 40 leads to the same
        // upgrade route.
        if (requestCode == 40) {
            ParentEntryNavigator parentEntryNavigator = this.navigator;
            if (parentEntryNavigator != null) {
                parentEntryNavigator.openBaiduUpgrade();
            }
        }
    }
}
