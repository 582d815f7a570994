/*
 * Abstract base for phone number screens: subclasses supply the number field and its
 * TextInputLayout, and this class reads the number, toggles error state on the layout and forwards
 * each edit to the presenter. setPresenter keeps a second reference when the presenter is a
 * PhoneEntryView. The text watcher added in onStart looks it up on each change, so edits are
 * dropped while it is null. onStart reads the number field, so subclasses must bind it before the
 * fragment starts.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePhoneNumberFragment extends BaseFragmentWithPresenter implements BasePhoneInputView {
    private PhoneEntryView presenter3;
    /**
     * Null when the attaching context is not a BaseActivity.
     */
    private BaseActivity activity2;
    private HashMap viewCache;
    /**
     * The watcher currently attached to the number field, kept so the next onStart can detach it.
     */
    private TextChangeListener phoneTextListener;

    @Override
    public void onAttach(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        this.activity2 = (BaseActivity) (!(context instanceof BaseActivity) ? null : (BaseActivity) context);
    }

    @NotNull
    public abstract TextInputLayout getPhoneNumberLayout();

    /**
     * Read by onStart, getPhoneNumber and setPhoneNumber, so it must be bound before the fragment
     * starts.
     */
    @NotNull
    public abstract AutoCompleteTextView getPhoneNumberInput();

    @Override
    public void setPresenter(@Nullable LifecyclePresenter presenter) {
        super.setPresenter(presenter);
        // Null for any presenter that is not a PhoneEntryView, which silences the text watcher.
        this.presenter3 = (PhoneEntryView) (!(presenter instanceof PhoneEntryView) ? null : (PhoneEntryView) presenter);
    }

    @Override
    public void setPhoneNumber(@NotNull String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        // Once onStart has run, this setText also fires the text listener and so calls onPhoneFocusLost.
        this.getPhoneNumberInput().setText((CharSequence) phoneNumber);
    }

    // Forwards phone number text changes to the presenter, then runs the base start.
    @Override
    public void onStart() {
        // The listener from an earlier start is removed before a new one is added, so a single
        // listener notifies the presenter.
        if (this.phoneTextListener != null) {
            this.getPhoneNumberInput().removeTextChangedListener(this.phoneTextListener);
        }
        this.phoneTextListener = new TextChangeListener() {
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
                PhoneEntryView presenter = BasePhoneNumberFragment.getPresenter(BasePhoneNumberFragment.this);
                if (presenter != null) {
                    // Each change to the text, typed or set, calls onPhoneFocusLost.
                    presenter.onPhoneFocusLost();
                }

            }
        };
        this.getPhoneNumberInput().addTextChangedListener(this.phoneTextListener);
        super.onStart();
    }

    @NotNull
    @Override
    public String getPhoneNumber() {
        return this.getPhoneNumberInput().getText().toString();
    }

    @Override
    public void showPhoneNumberError(@NotNull String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        this.getPhoneNumberLayout().setErrorEnabled(true);
        // hasPhoneNumberError reads the enabled flag, so it returns true from here until
        // clearPhoneNumberError.
        this.getPhoneNumberLayout().setError((CharSequence) errMsg);
    }

    @Override
    public void clearPhoneNumberError() {
        this.getPhoneNumberLayout().setErrorEnabled(false);
    }

    @Override
    public boolean hasPhoneNumberError() {
        return this.getPhoneNumberLayout().isErrorEnabled();
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Runs the base teardown, then clears the view cache.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    /**
     * Static accessor the watcher uses to reach presenter3; may return null.
     */
    public static final PhoneEntryView getPresenter(BasePhoneNumberFragment $this) {
        return $this.presenter3;
    }
}
