/*
 * Abstract base for credential forms that pairs a required email autocomplete field with an
 * optional password field and routes their events to a presenter. Subclasses supply the email
 * field and its layout through the abstract getters, and may store a password field and layout
 * through the setters before onViewCreated runs. setPresenter keeps a second reference to the
 * presenter when it is a CredentialsView. The listeners added in onViewCreated look that reference
 * up at event time, so events are dropped while it is null. The other methods read field text and
 * drive error state on the two TextInputLayouts.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseInputFragment extends BaseFragment implements InputView {
    /**
     * Password field, null unless a subclass sets it; each use in this class checks for null, so a
     * form without one skips password listeners, reads and errors.
     */
    private EditText inputEditText;
    private TextInputLayout inputLayout;
    /**
     * Same object as the last presenter passed to setPresenter when that is a CredentialsView,
     * otherwise null; listeners reach it through getPresenter.
     */
    private CredentialsView presenter2;
    private HashMap viewCache;


    /**
     * Called first thing in onViewCreated and by getEmail, so the subclass must have its email
     * field bound before the view is created.
     */
    @NotNull
    public abstract AutoCompleteTextView getAutoCompleteInput();

    @NotNull
    public abstract TextInputLayout getInputLayoutView();

    /**
     * The base reads the password layout only through getInputLayout, so a subclass that overrides
     * this setter and that getter together decides where it is stored.
     */
    public void setInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    @Override
    public void setPresenter(@Nullable LifecyclePresenter presenter) {
        super.setPresenter(presenter);

        // Any other presenter type, or null, leaves presenter2 null, which turns the credential
        // listeners into no-ops while the base still holds the presenter.
        presenter2 = (CredentialsView) (!(presenter instanceof CredentialsView)
                ? null : presenter);
    }

    // Forwards focus and text changes of both fields to the presenter, then runs the base setup.
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The focus flag itself goes to setEmailValid: true when the email field gains focus,
        // false when it loses it.
        getAutoCompleteInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                CredentialsView presenter = BaseInputFragment.getPresenter(BaseInputFragment.this);
                if (presenter != null) {
                    presenter.setEmailValid(hasFocus);
                }
            }
        });
        getAutoCompleteInput().addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The before and after callbacks only delegate to the interface defaults;
                // onTextChanged is the one that reports to the presenter.
                TextChangeListener.DefaultImpls.afterTextChanged(this, editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                TextChangeListener.DefaultImpls.beforeTextChanged(this, charSequence, start, count, after);
            }

            @Override
            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                CredentialsView presenter = BaseInputFragment.getPresenter(BaseInputFragment.this);
                if (presenter != null) {
                    // Runs on each edit, programmatic setText included, so
                    // LoginByEmailFragment.setEmail also reaches onEmailFocusChanged once this
                    // listener exists.
                    presenter.onEmailFocusChanged();
                }
            }
        });
        // Password listeners are attached only when a password field was set before this point; a
        // field set later gets none.
        EditText editText = getInputEditText();
        if (editText != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    CredentialsView presenter = BaseInputFragment.getPresenter(BaseInputFragment.this);
                    if (presenter != null) {
                        presenter.setPasswordValid(hasFocus);
                    }
                }
            });
        }

        editText = getInputEditText();
        if (editText != null) {
            editText.addTextChangedListener(new TextChangeListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    TextChangeListener.DefaultImpls.afterTextChanged(this, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    TextChangeListener.DefaultImpls.beforeTextChanged(this, charSequence, start, count, after);
                }

                @Override
                public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                    CredentialsView presenter = BaseInputFragment.getPresenter(BaseInputFragment.this);
                    if (presenter != null) {
                        presenter.onPasswordFocusChanged();
                    }

                }
            });
        }
        // The base setup runs after every listener is in place, so any text change from here on is
        // forwarded to the presenter.
        super.onViewCreated(view, bundle);
    }

    @Override
    public String getEmail() {
        return getAutoCompleteInput().getText().toString();
    }

    @Override
    public String getPassword() {
        EditText editText = getInputEditText();
        // With no password field the ternary yields null and String.valueOf turns it into the
        // four-letter string "null", not an empty string.
        return String.valueOf(editText != null ? editText.getText() : null);
    }

    @Override
    public void showEmailError(@NotNull String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        // showEmailError and clearEmailError act on the subclass's email layout, never on the optional
        // inputLayout.
        getInputLayoutView().setErrorEnabled(true);
        // hasEmailError reads the enabled flag set just above, so it returns true from here until
        // clearEmailError runs.
        getInputLayoutView().setError((CharSequence) errMsg);
    }

    @Override
    public void clearEmailError() {
        getInputLayoutView().setErrorEnabled(false);
    }

    @Override
    public void showPasswordError(@NotNull String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        // Both steps are skipped when no password layout exists, so the error is then neither
        // shown nor reported by hasPasswordError.
        TextInputLayout inputLayout = getInputLayout();
        if (inputLayout != null) {
            inputLayout.setErrorEnabled(true);
        }

        inputLayout = getInputLayout();
        if (inputLayout != null) {
            inputLayout.setError((CharSequence) errMsg);
        }

    }

    @Override
    public void clearPasswordError() {
        TextInputLayout inputLayout = getInputLayout();
        if (inputLayout != null) {
            inputLayout.setErrorEnabled(false);
        }

    }

    @Override
    public boolean hasEmailError() {
        return getInputLayoutView().isErrorEnabled();
    }

    @Override
    public boolean hasPasswordError() {
        // Stays false when there is no password layout.
        boolean hasError = false;
        TextInputLayout inputLayout = getInputLayout();
        if (inputLayout != null) {
            hasError = inputLayout.isErrorEnabled();
        }

        return hasError;
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Runs the base teardown, then clears the view cache.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Static accessor the anonymous listeners use to reach presenter2; returns null when no
     * CredentialsView presenter is set.
     */
    public static final CredentialsView getPresenter(BaseInputFragment $this) {
        return $this.presenter2;
    }

}
