/*
 * Maps enum ordinals to case numbers in the order AppModeController's switches list them, with one
 * table for GroupType and one for AppModeEvent.
 */
package unnamed;

public final class AppModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[GroupType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[GroupType.TARGET.ordinal()] = 1;
        $EnumSwitchMapping$0[GroupType.CONTROL.ordinal()] = 2;
        $EnumSwitchMapping$0[GroupType.UNREGISTERED.ordinal()] = 3;
        // Built after the first table; UNREGISTERED is 1, CONTROL is 2 and TARGET is 3.
        $EnumSwitchMapping$1 = new int[AppModeEvent.values().length];
        $EnumSwitchMapping$1[AppModeEvent.UNREGISTERED_APP_MODE_SELECTED.ordinal()] = 1;
        $EnumSwitchMapping$1[AppModeEvent.CONTROL_APP_MODE_SELECTED.ordinal()] = 2;
        $EnumSwitchMapping$1[AppModeEvent.TARGET_APP_MODE_SELECTED.ordinal()] = 3;
    }
}
