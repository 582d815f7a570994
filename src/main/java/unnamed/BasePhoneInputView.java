/*
 * Phone number view contract: read or set the number, show, clear or query its error, and set the
 * country code.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface BasePhoneInputView extends DialogView {
    void showPhoneNumberError(@NotNull String errMsg);

    void setPhoneNumber(@NotNull String fullMobileNumber);

    void clearPhoneNumberError();

    @NotNull
    String getPhoneNumber();

    boolean hasPhoneNumberError();

    void setCountryCode(@NotNull String countryCode);

}
