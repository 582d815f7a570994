/*
 * Phone input contract that also reads back the entered country code.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface PhoneNumberView extends BasePhoneInputView {
    @NotNull
    String getCountryCode();
}
