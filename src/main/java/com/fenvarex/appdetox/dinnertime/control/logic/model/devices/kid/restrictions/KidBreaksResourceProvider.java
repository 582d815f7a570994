/*
 * Declares lookups that turn a kid device's break state, a break type or a break length in minutes
 * into display text and an icon.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions;

import android.graphics.drawable.Drawable;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;

public interface KidBreaksResourceProvider {

    String getBreakTypeStateText(ConsolidatedDevice kidDevice);

    String getBreakTypeName(Device.BreakType breakType);

    String getBreakMinutesAsString(int breakMinutes);

    Drawable getBreakIconDrawable(ConsolidatedDevice kidDevice);

}
