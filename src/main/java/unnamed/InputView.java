package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * View contract for an email field plus one more text field, each with its own error state.
 */
public interface InputView extends BaseView {
    void clearEmailError();

    boolean hasEmailError();

    @NotNull
    String getEmailText();

    void showError3(@NotNull String errMsg);

    void clearInputError();

    boolean hasInputError();

    @NotNull
    String getInputText();

    void showInlineError(@NotNull String errMsg);
}
