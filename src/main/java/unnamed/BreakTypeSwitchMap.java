/*
 * Two integer tables, both sized to the number of Device.BreakType constants, hold 1 at
 * DINNER_TIME's ordinal and 2 at TAKE_A_BREAK's; every other ordinal stays 0.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;

// Ordinal lookup tables for switches over Device.BreakType
public final class BreakTypeSwitchMap {

    /**
     * Indexing with a constant's ordinal() gives its case number; a 0 result matches no case.
     */
    public static final int[] $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType = new int[Device.BreakType.values().length];
    /**
     * Declared without an initializer and filled in the static block, after the first table, with
     * the same values.
     */
    public static final int[] $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType$;

    static {
        $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType[Device.BreakType.DINNER_TIME.ordinal()] = 1;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType[Device.BreakType.TAKE_A_BREAK.ordinal()] = 2;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType$ = new int[Device.BreakType.values().length];
        $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType$[Device.BreakType.DINNER_TIME.ordinal()] = 1;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$control$logic$data$objects$Device$BreakType$[Device.BreakType.TAKE_A_BREAK.ordinal()] = 2;
    }
}
