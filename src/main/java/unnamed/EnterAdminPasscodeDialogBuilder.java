/*
 * Builds a dialog that asks for the four-character admin passcode and hands a valid entry to a
 * PasscodeEnteredListener. The constructor inflates and wires everything, so callers only call
 * create or show on the builder. OK checks the length of the trimmed pin. A wrong length shows a
 * toast; a correct one hides the keyboard and calls the listener, and both paths then close the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dpizarro.pinview.library.PinView;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class EnterAdminPasscodeDialogBuilder extends AlertDialog.Builder{

    private PinView pinView;
    private PasscodeEnteredListener listener;

    public EnterAdminPasscodeDialogBuilder(Context context, PasscodeEnteredListener listener) {
        super(context);
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_enter_adm_passcode, null);
        setView(view);

        if(DebugConfig.isLogEnabled() ){
            LogDispatcher.debug(0, "EnterAdmPasscodeDialog", "creating EnterAdmPasscodeDialogBuilder");
        }

        pinView = view.findViewById(R.id.protection_code_pv);
        pinView.setCustomDrawablePinBox(R.drawable.miipc_edit_text);
        setTitle(R.string.enter_passcode_title);

        setNegativeButton(context.getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        setPositiveButton(context.getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String input = pinView.getPinResults().trim();

                // Rejects anything that is not exactly four characters after trimming, such as
                // "123" or "12345"; the entry is not compared with any stored passcode here.
                if (TextUtils.isEmpty(input) || input.length() != 4) {
                    Toaster.showShortToast(getContext(), R.string.warn_invalid_code_length);
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
                    // The outer instance's listener is named explicitly because this code runs
                    // inside an anonymous click listener.
                    EnterAdminPasscodeDialogBuilder.this.listener.onPasscodeEntered(input);
                }

                // Dismisses on both paths, so after an invalid entry the dialog has to be opened
                // again.
                dialog.dismiss();
            }
        });

    }

    public interface PasscodeEnteredListener {
        void onPasscodeEntered(String input);
    }

}
