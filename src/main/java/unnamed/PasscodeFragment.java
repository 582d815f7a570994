/*
 * Base screen for two-step passcode entry: the first valid entry is kept in savedPasscode, and the
 * second must match it before the core stores it. onCreateView wires the shared views and the Next
 * and Back handlers, then calls initViews. Subclasses fill in initViews, prepareConfirmStep and
 * onPasscodeVerified. resetInput and handleBackPressed take the screen from the confirm step back
 * to the first step.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dpizarro.pinview.library.PinView;
import com.fenvarex.appdetox.dinnertimeplus.R;

public abstract class PasscodeFragment extends CoreFragment {

    /**
     * Null or empty during the first step and holds the first entry during confirmation, which is
     * how Next tells the two steps apart.
     */
    protected String savedPasscode;
    protected PinView pinView;
    protected TextView titleText;
    protected TextView descText;
    protected Button nextButton;
    protected Button laterButton;
    protected Button backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_set_passcode, container, false);
        titleText = view.findViewById(R.id.guide_title);
        descText = view.findViewById(R.id.guide_desc);
        pinView = view.findViewById(R.id.protection_code_pv);
        pinView.setCustomDrawablePinBox(R.drawable.miipc_edit_text);
        pinView.requestFocus();

        nextButton = view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before the check, so "12 34" becomes "1234"; any result other
                // than four characters is rejected with a toast.
                String input = pinView.getPinResults().replace(" ","");

                if (TextUtils.isEmpty(input) || input.length() != 4) {
                    Toaster.showShortToast(getActivity(), R.string.warn_invalid_code_length);
                } else if (TextUtils.isEmpty(savedPasscode)) {
                    laterButton.setVisibility(View.GONE);
                    nextButton.setText(R.string.lbl_save);
                    prepareConfirmStep();
                    titleText.setText(R.string.re_enter_passcode);
                    backButton.setVisibility(View.VISIBLE);
                    pinView.b();
                    savedPasscode = input;
                } else if (!input.equals(savedPasscode)) {
                    Toaster.showShortToast(getActivity(), R.string.msg_new_passwords_dont_match);
                } else {
                    // Only a matching second entry is written to the core, and it is written
                    // before the subclass decides where to go next.
                    getCoreService().setAdminModePasscode(savedPasscode);
                    hideKeyboard();
                    onPasscodeVerified();
                }
            }
        });
        // Assigned after the Next listener is registered; that listener runs only on a click,
        // which comes after this method returns.
        laterButton = view.findViewById(R.id.later_btn);

        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInput();
            }
        });

        // Runs last, so subclasses can use every view field.
        initViews();
        return view;
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
    }

    /**
     * Returns true when the press was consumed by leaving the confirm step, and false to let the
     * caller handle it.
     */
    public boolean handleBackPressed() {
        if (!TextUtils.isEmpty(savedPasscode) && backButton.getVisibility() == View.VISIBLE) {
            resetInput();
            return true;
        }
        return false;
    }

    /**
     * Returns to the first step; subclasses override it to restore their own title and extra
     * views.
     */
    protected void resetInput() {
        savedPasscode = null;
        nextButton.setText(R.string.next);
        backButton.setVisibility(View.GONE);
        pinView.b();
    }

    protected abstract void initViews();

    protected abstract void prepareConfirmStep();

    protected abstract void onPasscodeVerified();
}
