/*
 * Fills a phone number screen from stored auth data and device information, and keeps the typed
 * number across pauses. onStart fills in a missing region and country code in the AuthDataManager,
 * then chooses which number to show. onPause writes the field's text back, so the next onStart
 * restores it. Submit goes through the base checkPhoneNumber: only a valid formatted number is
 * stored, and it leads to the setup screen. Accept dismisses the dialog and goes to the home
 * screen.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;

import kotlin.Unit;

public final class PhoneNumberPresenter extends PhoneNumberPresenterBase implements PhoneConfirmView {
    private final PhoneNumberView view;
    private final ParentEntryNavigator navigator;

    public PhoneNumberPresenter(PhoneNumberView phoneNumberView, ParentEntryNavigator parentEntryNavigator) {
        super((BasePhoneInputView) phoneNumberView);
        this.view = phoneNumberView;
        this.navigator = parentEntryNavigator;
    }

    @Override
    public void onStart() {
        // The base onStart runs first, before the fields are filled.
        super.onStart();
        AuthDataManager authDataManager = ControlAppModelEntry.INSTANCE.getAuthDataManager();
        // A new manager is created on each start, and only the saved user number is read from it.
        UserDataManager userDataManager = (UserDataManager) new UserDataManagerImpl();
        String inputtedPhoneNumber = authDataManager.getInputtedPhoneNumberWithoutRegionCode();
        String savedUserPhoneNumber = userDataManager.getSavedUserPhoneNumber();
        String selectedFullCountryCode = authDataManager.getSelectedFullCountryCode();
        String selectedRegion = authDataManager.getSelectedRegion();
        // The saved number with its country code removed serves as the last fallback for the
        // field.
        String removeCountryCode = PhoneNumberHelper.removeCountryCode(getContext(), savedUserPhoneNumber);
        String countryDisplayName = PhoneNumberHelper.getCountryDisplayName(getContext());
        String localPhoneNumber = PhoneNumberHelper.getLocalPhoneNumber(getContext());
        String regionOrDefault = PhoneNumberHelper.getRegionOrDefault(getContext());
        // The region is stored only when none is chosen, so a user's earlier choice survives;
        // checkPhoneNumber reads this region later.
        if (selectedRegion == null) {
            authDataManager.setSelectedRegion(regionOrDefault);
        }
        // A stored country code is shown as it is; otherwise the device's country is shown and
        // stored, so the next start takes this branch.
        if (selectedFullCountryCode != null) {
            PhoneNumberView phoneNumberView = this.view;
            if (phoneNumberView != null) {
                phoneNumberView.setCountryCode(selectedFullCountryCode);
            }
        } else {
            PhoneNumberView phoneNumberView = this.view;
            if (phoneNumberView != null) {
                phoneNumberView.setCountryCode(countryDisplayName);
            }
            authDataManager.setSelectedFullCountryCode(countryDisplayName);
        }
        // Prefer the number typed before, then the device's own number, then the saved one
        if (inputtedPhoneNumber == null || inputtedPhoneNumber.length() == 0) {
            if (localPhoneNumber != null && localPhoneNumber.length() != 0) {
                inputtedPhoneNumber = localPhoneNumber;
            } else if (removeCountryCode != null && removeCountryCode.length() != 0) {
                inputtedPhoneNumber = removeCountryCode;
            } else {
                // If every source is null or empty, the field is set to an empty string rather
                // than null.
                inputtedPhoneNumber = "";
            }
        }
        PhoneNumberView phoneNumberView = this.view;
        if (phoneNumberView != null) {
            phoneNumberView.setPhoneNumber(inputtedPhoneNumber);
        }
    }

    @Override
    public void onPause() {
        PhoneNumberView phoneNumberView = this.view;
        String phoneNumber = phoneNumberView != null ? phoneNumberView.getPhoneNumber() : null;
        // With no view, null is stored, which clears the typed number that onStart would restore.
        ControlAppModelEntry.INSTANCE.getAuthDataManager().setInputtedPhoneNumberWithoutRegionCode(phoneNumber);
    }

    @Override
    public void onPhoneAccepted() {
        PhoneNumberView phoneNumberView = this.view;
        if (phoneNumberView != null) {
            phoneNumberView.dismissDialog();
        }
        ParentEntryNavigator parentEntryNavigator = this.navigator;
        if (parentEntryNavigator != null) {
            parentEntryNavigator.showHomeScreen();
        }
    }

    @Override
    public void onSubmitClicked() {
        // The lambda runs only for a valid number; otherwise the base shows an error and nothing
        // is stored or navigated.
        checkPhoneNumber(validatedPhoneNumber -> {
            AuthDataManager authDataManager = ControlAppModelEntry.INSTANCE.getAuthDataManager();
            authDataManager.setValidPhoneNumberWithRegionCode(validatedPhoneNumber);
            // The view's country code is stored only when none is stored yet.
            if (authDataManager.getSelectedFullCountryCode() == null) {
                PhoneNumberView phoneNumberView = this.view;
                authDataManager.setSelectedFullCountryCode(phoneNumberView != null ? phoneNumberView.getCountryCode() : null);
            }
            ParentEntryNavigator parentEntryNavigator = this.navigator;
            if (parentEntryNavigator != null) {
                parentEntryNavigator.showSetupScreen();
            }
            PhoneNumberView phoneNumberView = this.view;
            if (phoneNumberView != null) {
                phoneNumberView.dismissDialog();
            }
            // Function1 requires a Unit result.
            return Unit.INSTANCE;
        });
    }
}
