/*
 * Maps GroupType ordinals to switch case numbers: CONTROL is 1, TARGET is 2 and any other constant
 * stays 0.
 */
package unnamed;

public final class AppEntrySwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[GroupType.values().length];

    static {
        $EnumSwitchMapping$0[GroupType.CONTROL.ordinal()] = 1;
        $EnumSwitchMapping$0[GroupType.TARGET.ordinal()] = 2;
    }
}
