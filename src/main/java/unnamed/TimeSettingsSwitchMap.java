/*
 * Three lookup tables, each indexed by a time-settings constant's ordinal, that map DATETIME to 1
 * and TIMEZONE to 2, while any other constant's slot stays 0. All three hold the same mapping, so
 * code can turn an enum value into a small fixed number for a switch without depending on the
 * constants' declaration order.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DateTimeDeviceNotification;

public final class TimeSettingsSwitchMap {
    /**
     * Sized from values().length so every ordinal has a slot; it is filled in the static block.
     */
    public static final int[] $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings = new int[DateTimeDeviceNotification.TimeSettings.values().length];
    public static final int[] $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$;
    public static final int[] $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$$;

    static {
        // Uses ordinal() rather than a fixed index, so reordering the enum's constants keeps the
        // mapping right; the first table is allocated in its field initializer, which runs before
        // this block.
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings[DateTimeDeviceNotification.TimeSettings.DATETIME.ordinal()] = 1;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings[DateTimeDeviceNotification.TimeSettings.TIMEZONE.ordinal()] = 2;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$ = new int[DateTimeDeviceNotification.TimeSettings.values().length];
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$[DateTimeDeviceNotification.TimeSettings.DATETIME.ordinal()] = 1;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$[DateTimeDeviceNotification.TimeSettings.TIMEZONE.ordinal()] = 2;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$$ = new int[DateTimeDeviceNotification.TimeSettings.values().length];
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$$[DateTimeDeviceNotification.TimeSettings.DATETIME.ordinal()] = 1;
        $SwitchMap$com$fenvarex$appdetox$dinnertime$common$devnotifications$DateTimeDeviceNotification$TimeSettings$$[DateTimeDeviceNotification.TimeSettings.TIMEZONE.ordinal()] = 2;
    }
}
