/*
 * Form contract: read the email and password, and show, clear or query an error on each.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface InputView extends BaseView {
    void clearEmailError();

    boolean hasEmailError();

    @NotNull
    String getEmail();

    void showEmailError(@NotNull String errMsg);

    void clearPasswordError();

    boolean hasPasswordError();

    @NotNull
    String getPassword();

    void showPasswordError(@NotNull String errMsg);
}
