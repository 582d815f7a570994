/*
 * Email and password login screen. onCreateView creates a LoginPresenter, keeps it in
 * loginPresenter, registers it and binds the email and password fields with their layouts. It
 * wires the login button to onSubmitClicked and the forgot-password text to
 * onForgotPasswordClicked. The password accessors are overridden to use this class's own fields,
 * which the base reaches only through them. The presenter can fill both fields and set an email
 * suggestion adapter; filling them fires the base text listeners once onViewCreated has run.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class LoginByEmailFragment extends BaseInputFragment implements LoginByEmailView {

    /**
     * Public and unset until onCreateView; the email getter throws while it is null.
     */
    public AutoCompleteTextView emailAutoCompleteInput;
    public TextInputLayout emailInputLayout;
    /**
     * Backs the overridden password accessors; unlike the email views it may be null, and the base
     * then skips password handling.
     */
    private TextInputLayout passwordInputLayout;
    private EditText passwordEditText;
    /**
     * Created in onCreateView; getLoginPresenter throws while it is null.
     */
    private CredentialsNavigator loginPresenter;
    private HashMap viewCache;

    /**
     * Static accessor the click listeners use to reach the presenter at click time.
     */
    public static final CredentialsNavigator getLoginPresenter(LoginByEmailFragment $this) {
        CredentialsNavigator presenter = $this.loginPresenter;
        if ($this.loginPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginWithEmailPresenter");
        }

        return presenter;
    }

    @Override
    public AutoCompleteTextView getAutoCompleteInput() {
        AutoCompleteTextView input = this.emailAutoCompleteInput;
        if (this.emailAutoCompleteInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailAutoCompleteTextView");
        }

        return input;
    }

    public void setEmailAutoCompleteInput(AutoCompleteTextView emailAutoCompleteInput) {
        Intrinsics.checkParameterIsNotNull(emailAutoCompleteInput, "<set-?>");
        this.emailAutoCompleteInput = emailAutoCompleteInput;
    }

    @Override
    public TextInputLayout getInputLayoutView() {
        TextInputLayout layout = this.emailInputLayout;
        if (this.emailInputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailTextInputLayout");
        }

        return layout;
    }

    public void setEmailInputLayout(TextInputLayout emailInputLayout) {
        Intrinsics.checkParameterIsNotNull(emailInputLayout, "<set-?>");
        this.emailInputLayout = emailInputLayout;
    }

    /**
     * With these overrides the password layout and field live here, so the base's own fields for
     * the same role stay unset.
     */
    @Override
    public void setInputLayout(TextInputLayout inputLayout) {
        this.passwordInputLayout = inputLayout;
    }

    @Override
    public TextInputLayout getInputLayout() {
        return this.passwordInputLayout;
    }

    @Override
    public void setInputEditText(EditText editText) {
        this.passwordEditText = editText;
    }

    @Override
    public EditText getInputEditText() {
        return this.passwordEditText;
    }

    // Creates the presenter, inflates the layout and binds the email, password and button views.
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Object host = getScreenConfig();
        // The navigator is the host only when it is a ParentEntryNavigator, otherwise null.
        this.loginPresenter = (CredentialsNavigator) (new LoginPresenter((LoginByEmailView) this, (ParentEntryNavigator) (!(host instanceof ParentEntryNavigator) ? null : (ParentEntryNavigator) host)));
        CredentialsNavigator presenter = this.loginPresenter;
        if (this.loginPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginWithEmailPresenter");
        }

        // Registered before the views are bound; the base keeps a CredentialsView reference only
        // if LoginPresenter implements that type.
        this.setPresenter((LifecyclePresenter) presenter);
        View view = inflater.inflate(R.layout.fragment_login_by_email, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_tv_login_email);
        Intrinsics.checkExpressionValueIsNotNull(autoCompleteTextView, "view.autocomplete_tv_login_email");
        this.setEmailAutoCompleteInput(autoCompleteTextView);
        // Unlike the email views, the password field and layout are stored without a null check.
        EditText editText = (EditText) view.findViewById(R.id.et_login_password);
        this.setInputEditText(editText);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.til_login_email);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "view.til_login_email");
        this.setEmailInputLayout(textInputLayout);
        textInputLayout = (TextInputLayout) view.findViewById(R.id.til_login_password);
        // The same variable now holds the password layout, stored through the overridden setter.
        this.setInputLayout(textInputLayout);
        ((Button) view.findViewById(R.id.btn_login)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The presenter is read at click time through the accessor, which throws if it is
                // still unset.
                LoginByEmailFragment.getLoginPresenter(LoginByEmailFragment.this).onSubmitClicked();
            }
        }));
        ((TextView) view.findViewById(R.id.tv_login_forgot_pass)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LoginByEmailFragment.getLoginPresenter(LoginByEmailFragment.this).onForgotPasswordClicked();
            }
        }));
        return view;
    }

    @Override
    public void setEmailSuggestions(@NotNull ArrayAdapter<String> adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        ListAdapter it = (ListAdapter) adapter;
        // The adapter supplies the email field's dropdown suggestions.
        this.getAutoCompleteInput().setAdapter(adapter);
    }

    @Override
    public void setEmail(@NotNull String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        // setText fires the base text listener, so after onViewCreated this also calls
        // onEmailFocusChanged.
        this.getAutoCompleteInput().setText((CharSequence) email);
    }

    @Override
    public void setPassword(@NotNull String password) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        EditText editText = this.getInputEditText();
        // No-op when there is no password field; otherwise the base listener then calls
        // onPasswordFocusChanged.
        if (editText != null) {
            editText.setText((CharSequence) password);
        }

    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // Base teardown clears the base cache first; this class clears its own after.
        super.onDestroyView();
        this.clearCache();
    }

}
