/*
 * Combines a Device with its bed time, last app activity and scheduled breaks, and derives status
 * checks and minute counts from them. The primary constructor hands the given device to Device's
 * copy constructor, so every base field starts as a copy of it, while the three extra fields live
 * only here. Java serialization stores the base Device fields by default and the three extra
 * fields through the private hooks below. Equality and hashing go by deviceId alone.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects

import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.TimeInterval
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.objectmodel.ScheduledBreak
import unnamed.PauseOptions
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ConsolidatedDevice(
    @SerializedName("device") val device: Device,
    @SerializedName("bedTime") var bedTime: TimeInterval?,
    @SerializedName("lastActivity") var lastKidDeviceActivity: RecentRunningAppInfo?,
    @SerializedName("scheduledBlocks") var scheduledBreaks: List<ScheduledBreak>) : Device(device) {
    companion object {
        const val INCORRECT_DEVICE_ID: Long = -1
    }


    /**
     * These three values must be written in the same order that readObject reads them. A failure
     * is passed on to the caller.
     */
    private fun writeObject(oos: ObjectOutputStream) {
        // Java serialization calls this hook for this class's share of the object, and any checked
        // exception comes back wrapped in a RuntimeException.
        try {
            oos.writeObject(bedTime)
            oos.writeObject(lastKidDeviceActivity)
            oos.writeObject(scheduledBreaks)
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }

    }

    /**
     * Reads in the order writeObject wrote them. An IOException or ClassNotFoundException is passed
     * on to the caller.
     */
    private fun readObject(ois: ObjectInputStream) {
        try {
            bedTime = ois.readObject() as? TimeInterval
            lastKidDeviceActivity = ois.readObject() as? RecentRunningAppInfo
            scheduledBreaks = ois.readObject() as List<ScheduledBreak>
        } catch (ex: ClassNotFoundException) {
            throw RuntimeException(ex)
        } catch (ex: IOException) {
            throw RuntimeException(ex)
        }

    }

    fun isDeviceBreakEnabled(): Boolean {
        // BED_TIME needs no case here because the breakType setter stores it as SCHEDULED_BLOCK.
        // NONE, STUDY_TIME, SCHOOL_TIME, DEVICE_TIME_LIMIT and null all give false.
        return (breakType == Device.BreakType.DINNER_TIME ||
            breakType == Device.BreakType.TAKE_A_BREAK ||
            breakType == Device.BreakType.SCHEDULED_BLOCK)
    }

    fun isDeviceOnline(): Boolean {
        return deviceState == Device.DeviceState.ONLINE
    }

    fun isDeviceOnlineOrStandBy(): Boolean {
        return deviceState == Device.DeviceState.ONLINE || deviceState == Device.DeviceState.STAND_BY
    }

    fun isLastKidDeviceActivityRunning(): Boolean {
        return lastKidDeviceActivity?.isRunning ?: false
    }

    fun getDeviceStateAsText(): String {
        val context = DinnerTimePlusApplication.getContext()
        var result = ""

        // UPDATE and a null state fall to the empty branch, so the result is an empty string.
        when (deviceState) {
            Device.DeviceState.ONLINE -> result = context.getString(R.string.no_app_is_running)
            Device.DeviceState.STAND_BY -> result = context.getString(R.string.state_standby)
            Device.DeviceState.OFFLINE -> result = context.getString(R.string.state_offline)
            else -> {}
        }

        return result
    }

    fun isHadActivityInLast24Hours(): Boolean {
        if (lastKidDeviceActivity == null) {
            return false
        } else if (lastKidDeviceActivity!!.isRunning && lastKidDeviceActivity!!.durationMinutes >= 1440) {
            return false
        } else {
            // The reference time is the start for a running app and the end for a finished one,
            // which is the start plus the minutes times 60000 ms. For example, a start of
            // 1,000,000 with 30 minutes gives 2,800,000.
            val activityStartTimeGmt = if (lastKidDeviceActivity!!
                    .isRunning)
                lastKidDeviceActivity!!.startTimeGmt
            else
                lastKidDeviceActivity!!
                    .startTimeGmt + lastKidDeviceActivity!!.durationMinutes * 60 * 1000
            return activityStartTimeGmt > PauseOptions.dayBefore(System.currentTimeMillis())
        }
    }

    fun getLastLaunchedAppDurationMinutes(): Long {
        if (lastKidDeviceActivity == null) return 0
        // A start time later than the current clock yields 0 rather than a negative count.
        if (lastKidDeviceActivity!!.startTimeGmt > System.currentTimeMillis()) {
            return 0
        } else {
            val activityStartTimeGmt = if (lastKidDeviceActivity!!
                    .isRunning)
                lastKidDeviceActivity!!.startTimeGmt
            else
                lastKidDeviceActivity!!
                    .startTimeGmt + lastKidDeviceActivity!!.durationMinutes * 60 * 1000

            // Integer division truncates to whole minutes, so a finished app that ended 359,999 ms
            // ago gives 5. A running app counts from its start instead.
            return (System.currentTimeMillis() - activityStartTimeGmt) / (60 * 1000)
        }
    }

    override fun equals(other: Any?): Boolean {
        // A plain Device is never equal to a ConsolidatedDevice, and the break and activity fields
        // play no part in the comparison.
        val otherDevice = other as? ConsolidatedDevice
        return otherDevice != null && deviceId == otherDevice.deviceId
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        // This reduces to 31 + deviceId.hashCode(), which depends only on deviceId, as equals
        // does.
        result = prime * result + deviceId.hashCode()

        return result
    }


}
