/*
 * Moves between the fragments and dialogs of the parent entry activity. When only one fragment is
 * left, navigateBack goes to app-mode selection and finishes the activity. Otherwise it pops
 * through ActivityNavigator and, if the country chooser fragment is now on top, shows the phone
 * number dialog again. The other public methods each push one fragment through showFragment or
 * show one dialog through showDialog. openLogout reaches LoginFragment through openLastFragment.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParentEntryNavigator extends ActivityNavigator {

    public ParentEntryNavigator(BaseParentEntryActivity activity) {
        super(activity);
    }

    @Override
    public void navigateBack() {
        // In the single-fragment case app-mode selection opens before the activity finishes, and
        // the return skips the pop below.
        if (isSingleFragment()) {
            openSelectAppMode();
            finishActivity();
            return;
        }
        super.navigateBack();

        // back on the country chooser screen, the phone number dialog is shown again
        List<Fragment> fragments = getFragmentManager().getFragments();
        // CollectionsKt.last throws NoSuchElementException on an empty list; TextUtils.equals
        // accepts a null tag, which just does not match.
        Fragment lastFragment = CollectionsKt.last(fragments);
        // The tag is compared with the canonical class name, so this only matches if the country
        // chooser was added under that tag.
        if (TextUtils.equals(lastFragment.getTag(), CountryChooserFragment.class.getCanonicalName())) {
            openBaiduUpgrade();
        }
    }

    public final void openLogout() {
        // Deferred through openLastFragment; when invoked, it shows LoginFragment.
        final class ExitConfirmationAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                exitToEntry();
                return Unit.INSTANCE;
            }

            private final void exitToEntry() {
                openEntryFragment();
            }

            ExitConfirmationAction() {
                super(0);
            }
        }
        ActivityNavigator.openLastFragment$default(this, null, new ExitConfirmationAction(), 1, null);
    }

    public final void openFamilyPackUpgrade() {
        showFragment(new LoginByEmailFragment());
    }

    public final void openBaiduUpgrade() {
        showDialog(new PhoneNumberDialogFragment());
    }

    public final void showChildScreen() {
        showFragment(new SignUpFragment());
    }

    public final void showParentScreen() {
        showFragment(new ForgotPasswordFragment());
    }

    public final void showHomeScreen() {
        showFragment(new CountryChooserFragment());
    }

    public final void showSetupScreen() {
        showDialog(new ConfirmPhoneNumberDialogFragment());
    }

    public final void showRecoveryScreen() {
        showDialog(new VerificationCodeDialog());
    }

    public final void showRestoreScreen() {
        showDialog(new ResendVerificationDialog());
    }

    public final void showSummaryScreen() {
        showDialog(new VerifyEmailDialog());
    }

    private final void openEntryFragment() {
        showFragment(new LoginFragment());
    }
}
