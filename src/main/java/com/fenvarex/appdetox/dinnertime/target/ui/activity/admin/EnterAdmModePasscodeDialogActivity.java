/*
 * Dialog-sized activity, shown as a system alert window, that asks for the four-digit admin
 * passcode. The OK button checks the trimmed PIN length, then asks the app mode to verify the PIN.
 * On a match it hides the keyboard, opens AdminModeActivity and marks the passcode verified;
 * otherwise it shows a toast. Every OK press and every cancel closes the dialog, and back does
 * nothing.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.dpizarro.pinview.library.PinView;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.DebugConfig;
import unnamed.DensityUtils;
import unnamed.LogDispatcher;
import unnamed.Toaster;

public class EnterAdmModePasscodeDialogActivity extends TargetBaseActivity {
    private PinView pinView;

    public EnterAdmModePasscodeDialogActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting to turn the title OFF
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Show the dialog as a system alert window
        getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // requestFeature has to be called before setContentView, which is why the window is
        // configured first.
        setContentView(R.layout.activity_enter_adm_passcode_dialog);


        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug(0, "EnterAdmModePasscodeDialogActivity", "onCreate EnterAdmModePasscodeDialogActivity");
        }
        // 330 by 500 dp is converted to pixels, so the dialog keeps the same physical size across
        // screen densities.
        int dialogWidth = DensityUtils.dpToPx(330, this);
        int dialogHeight = DensityUtils.dpToPx(500, this);

        getWindow().setLayout(dialogWidth, dialogHeight);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        final Button cancel_btn = (Button) findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) findViewById(R.id.ok_btn);
        pinView = (PinView) findViewById(R.id.protection_code_pv);
        pinView.setCustomDrawablePinBox(R.drawable.miipc_edit_text);

        pinView.requestFocus();
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passcodeEntered = pinView.getPinResults();
                passcodeEntered = passcodeEntered.trim();
                // Example: input " 12 " trims to "12", which has length 2, so the length warning
                // shows and verification is skipped.
                if (TextUtils.isEmpty(passcodeEntered) || passcodeEntered.length() != 4) {
                    Toaster.showShortToast(EnterAdmModePasscodeDialogActivity.this, R.string.warn_invalid_code_length);
                } else {
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // admin screen.
                    if (getAppMode().verifyPasscode(passcodeEntered)) {
                        hideKeyboard();
                        Intent intent = new Intent(EnterAdmModePasscodeDialogActivity.this, AdminModeActivity.class);
                        startActivity(intent);
                        getAppMode().markPasscodeVerified();
                    } else {
                        Toaster.showLongToast(EnterAdmModePasscodeDialogActivity.this, R.string.msg_invalid_password);
                    }
                }

                // Runs in every branch, so a wrong or short code also closes the dialog and entry
                // has to be started again.
                finish();
            }
        });
    }

    // Back is ignored; the dialog closes only through its buttons
    @Override
    public void onBackPressed() {
    }

    /**
     * Closes the soft keyboard tied to the PIN view's window.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
    }

}
