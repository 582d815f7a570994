/*
 * Phone entry callbacks: the number field losing focus and the submit button.
 */
package unnamed;

public interface PhoneEntryView extends LifecyclePresenter {
    void onPhoneFocusLost();

    void onSubmitClicked();
}
