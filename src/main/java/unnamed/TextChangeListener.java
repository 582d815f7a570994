/*
 * Text watcher with empty helper bodies for the before and after callbacks; onTextChanged has
 * none, so each implementer still writes it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public interface TextChangeListener extends TextWatcher {

    // add default implementation for TextWatcher
    final class DefaultImpls {
        public static void afterTextChanged(TextChangeListener $this, Editable text) { }

        public static void beforeTextChanged(TextChangeListener $this, CharSequence text, int i, int i1, int i2) {

        }
    }
}
