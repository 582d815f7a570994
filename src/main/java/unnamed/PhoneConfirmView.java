/*
 * Adds a callback for when the user accepts the entered phone number.
 */
package unnamed;

public interface PhoneConfirmView extends PhoneEntryView {
    void onPhoneAccepted();
}
