/*
 * Forwards a compound button's new checked state, boxed as a Boolean, to a Kotlin one-argument
 * function, subject to the pressed-state filter in onCheckedChanged.
 */
package unnamed;

import android.widget.CompoundButton;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Function1 onCheckedChanged;

    SwitchCheckedChangeListener(Function1 onCheckedChanged) {
        this.onCheckedChanged = onCheckedChanged;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Throws if the framework passes a null button.
        Intrinsics.checkExpressionValueIsNotNull(compoundButton, "compoundButton");
        // Only react to changes made by the user, not programmatic ones
        if (compoundButton.isPressed()) {
            this.onCheckedChanged.invoke(Boolean.valueOf(checked));
        }
    }
}
