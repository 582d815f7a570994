/*
 * Maps break data to localized text and icons through the application context, which is fetched
 * lazily on first use. The state text and the icon both read the device's current break type. For
 * scheduled blocks they look up the active scheduled break by the device's break id. Missing or
 * unmatched input yields an empty string or a null drawable.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class KidBreaksResourceProviderImpl implements KidBreaksResourceProvider {

    /**
     * Only these three minute values have text; any other length maps to an empty string.
     */
    private static final int HALF_HOUR = 30;
    private static final int ONE_HOUR = 60;
    private static final int TWO_HOUR = 120;

    public static final KidBreaksResourceProviderImpl.Companion Companion = new KidBreaksResourceProviderImpl.Companion();

    /**
     * Fetches the application context once, on the first getAppContext call, not at construction;
     * later calls reuse it.
     */
    private final Lazy appContext$delegate = LazyKt.lazy((Function0) new Function0<Context>() {

        @Override
        public Context invoke() {
            return DinnerTimePlusApplication.getContext();
        }
    });

    public static final class Companion {

        private Companion() {
        }

    }

    @Override
    public String getBreakTypeStateText(ConsolidatedDevice kidDevice) {
        Device.BreakType breakType = kidDevice != null ? kidDevice.getBreakType() : null;

        // A null device or null type skips the switch, which would otherwise throw on a null enum.
        // Any other constant also falls through to the fallback below.
        if (breakType != null)
            switch (breakType) {
                case DINNER_TIME: {
                    return getAppContext().getString(R.string.state_dinner_time);
                }

                case TAKE_A_BREAK: {
                    return getAppContext().getString(R.string.state_take_a_break);
                }

                // The text embeds the name of the scheduled break matching the device's break id,
                // or the bed time text when none matches.
                case SCHEDULED_BLOCK: {
                    ScheduledBreak scheduledBreak = getCurrentScheduledBreak(kidDevice);
                    return getAppContext().getString(R.string.state_scbreak, this.getScheduledBreakName(scheduledBreak));
                }
            }

        // Fallback: the raw enum constant name for an unlisted type, or an empty string for a null
        // device or type.
        String text;
        if (kidDevice != null) {
            Device.BreakType currentBreakType = kidDevice.getBreakType();

            if (currentBreakType != null) {
                text = currentBreakType.name();

                if (text != null)
                    return text;
            }
        }

        text = "";
        return text;
    }

    /**
     * Only a break of type SCHEDULED_BLOCK shows its own display name, or the bed time text when
     * that name is null. A null break or any other type gets the bed time text. Both branches
     * under SCHEDULED_BLOCK return the same string value.
     */
    private String getScheduledBreakName(ScheduledBreak breakBase) {
        String name = breakBase != null && breakBase.displayName != null ? breakBase.displayName : this.getAppContext().getString(R.string.text_bed_time);
        ScheduledBreak.Type type = breakBase != null ? breakBase.type : null;

        String text;
        if (type != null) {
            switch (type) {
                case SCHEDULED_BLOCK: {
                    if (name.equals(this.getAppContext().getString(R.string.study_time))) {
                        text = this.getAppContext().getString(R.string.study_time);
                        return text;
                    }

                    return name;
                }
            }
        }

        text = this.getAppContext().getString(R.string.text_bed_time);
        return text;
    }

    @Override
    public Drawable getBreakIconDrawable(ConsolidatedDevice kidDevice) {
        Device.BreakType breakType = kidDevice != null ? kidDevice.getBreakType() : null;

        if (breakType != null)
            switch (breakType) {
                case DINNER_TIME: {
                    return getAppContext().getResources().getDrawable(R.drawable.ic_dinner_normal);
                }

                case TAKE_A_BREAK: {
                    return getAppContext().getResources().getDrawable(R.drawable.ic_break_normal);
                }

                // A matching break of type BED_TIME gets the bed icon. No match, a null type or
                // any other type gets the scheduled icon.
                case SCHEDULED_BLOCK: {
                    ScheduledBreak scheduledBreak = getCurrentScheduledBreak(kidDevice);

                    if (scheduledBreak != null && scheduledBreak.type != null)
                        switch (scheduledBreak.type) {
                            case BED_TIME: {
                                return getAppContext().getResources().getDrawable(R.drawable.ic_bed_normal);
                            }
                        }

                    return getAppContext().getResources().getDrawable(R.drawable.ic_scheduled_normal);
                }
            }

        return null;
    }

    /**
     * Linear search for the first scheduled break whose id equals the device's break id. Returns
     * null when the device, its break id or its list is null, or when nothing matches.
     */
    private ScheduledBreak getCurrentScheduledBreak(ConsolidatedDevice kidDevice) {
        Long breakId = kidDevice != null ? kidDevice.getBreakId() : null;

        if (kidDevice != null) {
            List<ScheduledBreak> scheduledBreaks = kidDevice.getScheduledBreaks();

            if (scheduledBreaks != null)
                for (ScheduledBreak scheduledBreak : scheduledBreaks) {
                    long currentBreakId = scheduledBreak.id;

                    // breakId is unboxed only after the null check, so a missing id never throws
                    // here.
                    if (breakId != null && currentBreakId == breakId.longValue())
                        return scheduledBreak;
                }
        }

        return null;
    }

    @Override
    public String getBreakTypeName(Device.BreakType breakType) {
        String text;

        if (breakType != null)
            switch (breakType) {
                case DINNER_TIME: {
                    text = this.getAppContext().getString(R.string.dinner_time_fr);
                    return text;
                }

                case TAKE_A_BREAK: {
                    text = this.getAppContext().getString(R.string.take_a_break_fr);
                    return text;
                }

                case SCHEDULED_BLOCK: {
                    text = this.getAppContext().getString(R.string.bed_time_fr);
                    return text;
                }
            }

        text = "";
        return text;
    }

    @Override
    public String getBreakMinutesAsString(int breakMinutes) {
        switch (breakMinutes) {
            case HALF_HOUR:
                return this.getAppContext().getString(R.string.half_hour);

            case ONE_HOUR:
                return this.getAppContext().getString(R.string.one_hour);

            case TWO_HOUR:
                return this.getAppContext().getString(R.string.two_hours);

            default:
                return "";
        }
    }

    private Context getAppContext() {
        return (Context) this.appContext$delegate.getValue();
    }

}
