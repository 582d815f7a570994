/*
 * Holds the state of one device as parsed from JSON by Gson, and turns that state into colors and
 * tinted icons for the UI. Two enums give the break kinds and the connection states, and
 * BreakType.parse maps a nullable name to a constant. The copy constructor lets subclasses such as
 * ConsolidatedDevice start from an existing instance. Ordering goes by description.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand
import com.fenvarex.appdetox.dinnertimeplus.R
import java.io.Serializable
import java.util.Locale

open class Device : Serializable, Comparable<Device> {
    enum class BreakType {
        NONE,
        DINNER_TIME,
        STUDY_TIME,
        SCHOOL_TIME,
        BED_TIME,
        DEVICE_TIME_LIMIT,
        SCHEDULED_BLOCK,
        TAKE_A_BREAK;

        companion object {
            /**
             * A null name gives NONE. Any other string must match a constant name exactly, case
             * included, or valueOf throws IllegalArgumentException.
             */
            fun parse(value: String?): BreakType {
                return if (value == null) {
                    NONE
                } else {
                    valueOf(value)
                }
            }
        }
    }

    enum class DeviceState {
        ONLINE,
        STAND_BY,
        OFFLINE,
        UPDATE
    }

    @SerializedName("breakId")
    var breakId: Long = 0
    set (value){
        field = value
    }

    // Bed time breaks are stored as scheduled blocks.
    @SerializedName(value = "breakState")
    var breakType: BreakType? = null
        set(value) {
            // Gson fills the backing field directly and skips this setter, so a parsed BED_TIME
            // stays as it is until the copy constructor assigns it through here.
            field = if (value == BreakType.BED_TIME) {
                BreakType.SCHEDULED_BLOCK
            } else {
                value
            }
        }

    @SerializedName(value = "deviceId")
    var deviceId: Long = 0

    @SerializedName(value = "description")
    var description: String = ""

    @SerializedName(value = "deviceTimeZone")
    var deviceTimeZone: String = ""

    @SerializedName(value = "inAdminMode")
    var isInAdminMode = false

    @SerializedName(value = "deviceState")
    var deviceState: DeviceState? = null

    /**
     * Gson creates instances through the no-arg constructor, so keys missing from the JSON keep
     * these initial values, such as -1 here.
     */
    @SerializedName(value = "lastActivityGmtTimestamp")
    var lastActivityGmtTimestamp: Long = -1

    @SerializedName(value = "owned")
    var isOwned: Boolean = false

    @SerializedName(value = "pendingCommands")
    var pendingCommands: List<AbstractDeviceCommand> = ArrayList()

    @SerializedName(value = "dailyAstMinutes")
    var dailyAstMinutes: Int = -1

    @SerializedName(value = "enhancedLockEnabled")
    var isEnhancedLockEnabled: Boolean = false

    @SerializedName(value = "kidVersionCode")
    var kidVersionCode: Int = 0

    @SerializedName(value = "kidVersionName")
    var kidVersionName: String = ""

    @SerializedName(value = "debugMode")
    var isDebugModeEnabled: Boolean = false

    @SerializedName(value = "debugModeEnabledGmt")
    var debugModeEnabledGmt: Long = -1

    @SerializedName(value = "debugLogsSendWifiRequired")
    var isDebugLogsSendWifiRequired: Boolean = true

    @SerializedName(value = "newAppsAllowedByDefault")
    var isNewAppsAllowed: Boolean = true

    constructor()

    /**
     * Copies each property field one by one, so a new field must be added here too or copies such
     * as ConsolidatedDevice will lose it.
     */
    constructor(source: Device) {
        deviceId = source.deviceId
        description = source.description
        deviceTimeZone = source.deviceTimeZone
        isInAdminMode = source.isInAdminMode
        breakType = source.breakType
        breakId = source.breakId
        deviceState = source.deviceState
        lastActivityGmtTimestamp = source.lastActivityGmtTimestamp
        isOwned = source.isOwned
        // The same list object is shared with the source rather than copied.
        pendingCommands = source.pendingCommands
        dailyAstMinutes = source.dailyAstMinutes
        isEnhancedLockEnabled = source.isEnhancedLockEnabled
        kidVersionName = source.kidVersionName
        kidVersionCode = source.kidVersionCode
        isDebugModeEnabled = source.isDebugModeEnabled
        debugModeEnabledGmt = source.debugModeEnabledGmt
        isDebugLogsSendWifiRequired = source.isDebugLogsSendWifiRequired
        isNewAppsAllowed = source.isNewAppsAllowed
    }

    override fun compareTo(other: Device): Int {
        // Descriptions are lowercased in the default locale first, so "Tablet" and "tablet"
        // compare as 0 even when the devices differ.
        return description.lowercase(Locale.getDefault()).compareTo(other.description.lowercase(Locale.getDefault()))
    }

    fun generateDeviceStateIconForMainState(): Drawable {
        val context = DinnerTimePlusApplication.getContext()
        val drawable = context.resources.getDrawable(R.drawable.monitor_ic_power)

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        drawable.mutate().setColorFilter(getColorForState(), PorterDuff.Mode.SRC_ATOP)

        return drawable
    }

    fun generateDeviceStateIconForMonitorState(): Drawable {
        val context = DinnerTimePlusApplication.getContext()
        val drawable = context.resources.getDrawable(R.drawable.monitor_img_power)

        // This applies the same tinting as the main-state icon, but to a different resource.
        drawable.mutate().setColorFilter(getColorForState(), PorterDuff.Mode.SRC_ATOP)

        return drawable
    }

    fun getColorForState(): Int {
        // ONLINE and STAND_BY each get their own color, while OFFLINE, UPDATE and a null state all
        // share the last one.
        return when (deviceState)
        {
            Device.DeviceState.ONLINE -> Color.parseColor("#00cc8b")
            Device.DeviceState.STAND_BY -> Color.parseColor("#f7ca16")
            else -> Color.parseColor("#c2c2c2")
        }
    }
}
