/*
 * Sign-up form with an email field and a password field, driven by a SignUpPresenter. onCreateView
 * builds the presenter and passes the screen config as its navigator only when it is a
 * ParentEntryNavigator. It then inflates the layout and stores the email views and the password
 * views, which the InputView getters and setters expose. The sign-up button reaches the presenter
 * through the static accessor, which throws if the presenter was never created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SignUpFragment extends BaseInputFragment implements SignUpView {

    public AutoCompleteTextView emailAutoCompleteTextView;
    public TextInputLayout emailTextInputLayout;

    private TextInputLayout passwordTextInputLayout;
    private EditText passwordEditText;

    private SupportView signUpPresenter;
    private HashMap viewCache;

    /**
     * Used by the button's listener; it throws UninitializedPropertyAccessException if
     * onCreateView has not yet assigned the presenter.
     */
    public static final SupportView getSignUpPresenter(SignUpFragment fragment) {
        SupportView signUpPresenter = fragment.signUpPresenter;

        if (signUpPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signUpPresenter");
        }

        return signUpPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        Object relevantParent = getScreenConfig();

        // If the screen config is not a ParentEntryNavigator, which includes null, the presenter
        // receives null as its navigator.
        SignUpPresenter presenter = new SignUpPresenter(this, relevantParent instanceof ParentEntryNavigator ? (ParentEntryNavigator) relevantParent : null);

        signUpPresenter = presenter;

        // The same presenter is kept in signUpPresenter for the click handler and handed to the
        // base class.
        setPresenter(signUpPresenter);

        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");

        AutoCompleteTextView emailAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_tv_sign_up_email);

        Intrinsics.checkExpressionValueIsNotNull((Object) emailAutoCompleteTextView, "view.autocomplete_tv_sign_up_email");

        setEmailAutoCompleteTextView(emailAutoCompleteTextView);

        TextInputLayout emailTextInputLayout = (TextInputLayout) view.findViewById(R.id.til_sign_up_email);

        Intrinsics.checkExpressionValueIsNotNull((Object) emailTextInputLayout, "view.til_sign_up_email");

        setEmailTextInputLayout(emailTextInputLayout);

        // The password views are stored without the null checks used for the email views, so a
        // missing id leaves these fields null rather than failing here.
        setInputLayout((TextInputLayout) view.findViewById(R.id.til_sign_up_password));
        setInputEditText((EditText) view.findViewById(R.id.et_sign_up_password));

        ((Button) view.findViewById(R.id.btn_sign_up)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SignUpFragment.getSignUpPresenter(SignUpFragment.this).openSupport();
            }
        });

        return view;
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

    /**
     * The email field is exposed as the autocomplete input and its layout through
     * getInputLayoutView, while getInputLayout and getInputEditText return the password pair, so
     * the two layout getters return different views.
     */
    @Override
    public AutoCompleteTextView getAutoCompleteInput() {
        return emailAutoCompleteTextView;
    }

    public void setEmailAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView) {
        // Rejects null, so these setters cannot reset an email field to null.
        Intrinsics.checkParameterIsNotNull(autoCompleteTextView, "<set-?>");

        emailAutoCompleteTextView = autoCompleteTextView;
    }

    @Override
    public TextInputLayout getInputLayoutView() {
        return emailTextInputLayout;
    }

    public void setEmailTextInputLayout(TextInputLayout emailTextInputLayout) {
        Intrinsics.checkParameterIsNotNull(emailTextInputLayout, "<set-?>");

        this.emailTextInputLayout = emailTextInputLayout;
    }

    @Override
    public void setInputLayout(TextInputLayout inputLayout) {
        passwordTextInputLayout = inputLayout;
    }

    @Override
    public TextInputLayout getInputLayout() {
        return passwordTextInputLayout;
    }

    @Override
    public void setInputEditText(EditText editText) {
        passwordEditText = editText;
    }

    @Override
    public EditText getInputEditText() {
        return passwordEditText;
    }
}
