/*
 * Passcode screen whose exit depends on the initialSet argument. When it is true the screen goes
 * on to InitialActivity and finishes the activity; otherwise it pops the fragment back stack.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class VerifyPasscodeFragment extends PasscodeFragment {

    private boolean initialSet;
    public static VerifyPasscodeFragment newInstance(boolean initialSet) {
        Bundle b = new Bundle();
        b.putBoolean("initialSet",initialSet);
        VerifyPasscodeFragment fragment = new VerifyPasscodeFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    protected void initViews() {
        // A missing argument defaults to true, so a fragment created without newInstance behaves
        // as initial setup.
        initialSet = getArguments().getBoolean("initialSet",true);
        titleText.setText(R.string.enter_passcode_title);
    }

    @Override
    protected void prepareConfirmStep() {
    }

    @Override
    protected void onPasscodeVerified() {
        navigateAfterVerify();
    }

    @Override
    public boolean handleBackPressed() {
        // Always consumes back: in the confirm step it returns to the first step, otherwise it
        // leaves the screen the same way a verified passcode does.
        if (!TextUtils.isEmpty(savedPasscode) && backButton.getVisibility() == View.VISIBLE) {
            resetInput();
        } else {
            navigateAfterVerify();
        }
        return true;
    }

    private void navigateAfterVerify() {
        if (initialSet) {
            startActivity(new Intent(getActivity(), InitialActivity.class));
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void resetInput() {
        super.resetInput();
        titleText.setText(R.string.enter_passcode_title);
    }
}
