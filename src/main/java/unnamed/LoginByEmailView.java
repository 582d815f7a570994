/*
 * Extends InputView so the presenter can fill the email and password and supply email suggestions.
 */
package unnamed;

import android.widget.ArrayAdapter;

import org.jetbrains.annotations.NotNull;

public interface LoginByEmailView extends InputView {
    void setPassword(@NotNull String password);

    void setEmailSuggestions(@NotNull ArrayAdapter<String> adapter);

    void setEmail(@NotNull String email);
}
