/*
 * Forgot-password screen built on the email half of BaseInputFragment. onCreateView creates a
 * ForgotPasswordPresenter, registers it, binds the email field and layout, and wires the send-link
 * button to SendLinkClickListener, which calls onResetPasswordClicked. This class never sets a
 * password field, so the base attaches email listeners only and getPassword returns the string
 * "null".
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordFragment extends BaseInputFragment implements ForgotPasswordView {
    /**
     * Public and unset until onCreateView binds it from the inflated layout.
     */
    @NotNull
    public AutoCompleteTextView emailAutoCompleteInput;
    @NotNull
    public TextInputLayout emailInputLayout;
    private HashMap viewCache;


    @Override
    public AutoCompleteTextView getAutoCompleteInput() {
        AutoCompleteTextView input = this.emailAutoCompleteInput;
        // Throws UninitializedPropertyAccessException instead of returning null when read before
        // onCreateView.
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

    // Creates the presenter, inflates the layout and binds the email field and send button.
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Object host = getScreenConfig();
        // The host's navigator is passed only when it is a
        // ParentEntryNavigator; otherwise the presenter gets null.
        ProgressView presenter = (ProgressView) (new ForgotPasswordPresenter((ForgotPasswordView) this, !(host instanceof ParentEntryNavigator) ? null : (ParentEntryNavigator) host));
        // Registered before the views exist; the base onViewCreated later attaches its listeners
        // to the fields bound below.
        this.setPresenter((LifecyclePresenter) presenter);
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_tv_forgot_pass_email);
        Intrinsics.checkExpressionValueIsNotNull(autoCompleteTextView, "view.autocomplete_tv_forgot_pass_email");
        this.setEmailAutoCompleteInput(autoCompleteTextView);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.til_forgot_pass_email);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "view.til_forgot_pass_email");
        this.setEmailInputLayout(textInputLayout);
        ((Button) view.findViewById(R.id.btn_forgot_pass_send_link)).setOnClickListener((View.OnClickListener) (new SendLinkClickListener(presenter)));
        // The send-link button is not kept in a field; its listener holds the presenter directly.
        return view;
    }

    @Override
    public void clearCache() {
        // This clears only this class's cache. The base teardown in onDestroyView clears the base
        // cache too.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

}
