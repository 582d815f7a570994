/*
 * Shared phone entry logic for presenters: it clears a number error when the field loses focus,
 * and it validates the entered number. checkPhoneNumber formats the text for the region stored in
 * the AuthDataManager. It then either shows an invalid or empty error on the view or passes the
 * formatted number to the caller's callback. The view may be null; then the number is null, and no
 * error can be shown.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class PhoneNumberPresenterBase extends BasePresenter implements PhoneEntryView {
    private final BasePhoneInputView phoneInputView;

    public PhoneNumberPresenterBase(BasePhoneInputView basePhoneInputView) {
        super((BaseView) basePhoneInputView);
        this.phoneInputView = basePhoneInputView;
    }

    @Override
    public void onPhoneFocusLost() {
        boolean hasError;
        BasePhoneInputView basePhoneInputView = this.phoneInputView;
        if (basePhoneInputView != null) {
            hasError = basePhoneInputView.hasPhoneNumberError();
        } else {
            hasError = false;
        }
        // The error is cleared only when one is showing.
        if (hasError) {
            BasePhoneInputView currentView = this.phoneInputView;
            if (currentView != null) {
                currentView.clearPhoneNumberError();
            }
        }
    }

    /**
     * actionIfNumberCorrect runs at most once, and only with a non-empty formatted number; on
     * failure it is not called.
     */
    public void checkPhoneNumber(Function1<? super String, Unit> actionIfNumberCorrect) {
        String phoneNumber;
        String selectedRegion = ControlAppModelEntry.INSTANCE.getAuthDataManager().getSelectedRegion();
        BasePhoneInputView basePhoneInputView = this.phoneInputView;
        if (basePhoneInputView != null) {
            phoneNumber = basePhoneInputView.getPhoneNumber();
        } else {
            phoneNumber = null;
        }
        // null means the number could not be parsed, an empty result means nothing was entered
        String formatPhoneNumber = PhoneNumberHelper.formatPhoneNumber(phoneNumber, selectedRegion, getContext());
        if (formatPhoneNumber == null) {
            BasePhoneInputView currentView = this.phoneInputView;
            if (currentView != null) {
                currentView.showPhoneNumberError(getString(R.string.err_invalid_phone_number));
            }
        } else if (formatPhoneNumber.length() == 0) {
            BasePhoneInputView currentView = this.phoneInputView;
            if (currentView != null) {
                currentView.showPhoneNumberError(getString(R.string.err_empty_phone_number));
            }
        } else {
            // The callback gets the formatted number, not the raw text from the field.
            actionIfNumberCorrect.invoke(formatPhoneNumber);
        }
    }
}
