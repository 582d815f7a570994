/*
 * Information dialog asking the user to verify their email. onCreateDialog creates a
 * ProfilePresenter and passes the screen config as its navigator only when it is a
 * ParentEntryNavigator. It registers the presenter and builds an AlertDialog with a title, a
 * message and one OK button. OK runs OkClickListener, which calls the presenter's openProfile, and
 * the button also closes the dialog, as any button set on an AlertDialog builder does.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyEmailDialog extends BaseFragmentWithPresenter implements VerifyEmailView {

    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object relevantParent = getScreenConfig();

        ProfileView presenter = new ProfilePresenter(this, relevantParent instanceof ParentEntryNavigator ? (ParentEntryNavigator) relevantParent : null);

        setPresenter(presenter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(R.string.lbl_verify_email_title)
                .setMessage(R.string.lbl_verify_email_desc)
                .setPositiveButton(R.string.lbl_okay, new OkClickListener(presenter));

        AlertDialog alertDialog = dialogBuilder.create();

        Intrinsics.checkExpressionValueIsNotNull((Object) alertDialog, "AlertDialog.Builder(acti\u2026                .create()");

        return alertDialog;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache;

        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearCache();
    }
}
