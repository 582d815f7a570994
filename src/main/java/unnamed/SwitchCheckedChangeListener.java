package unnamed;

import android.widget.CompoundButton;

/**
 * Forwards the new switch state, boxed as Boolean. setChecked calls made while binding are
 * dropped, because the switch is not pressed.
 */
final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OneArgFunction onCheckedChanged;

    SwitchCheckedChangeListener(OneArgFunction onCheckedChanged) {
        this.onCheckedChanged = onCheckedChanged;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        NullChecks.assertExpressionNotNull(compoundButton, "compoundButton");
        // Only react to changes made by the user, not programmatic ones
        if (compoundButton.isPressed()) {
            this.onCheckedChanged.invoke(Boolean.valueOf(checked));
        }
    }
}
