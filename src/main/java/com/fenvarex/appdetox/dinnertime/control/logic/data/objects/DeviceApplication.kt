/*
 * Describes one app on a device as parsed from JSON by Gson, with flags for whether it is allowed,
 * managed or on the do-not-block list.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects

import com.google.gson.annotations.SerializedName
import java.util.Locale

open class DeviceApplication : Comparable<DeviceApplication> {

    @SerializedName(value = "applicationId")
    var applicationId: Long = 0

    @SerializedName(value = "displayName")
    var displayName: String? = null

    var isAllowedForTrackingTimeRestriction: Boolean = false

    @SerializedName(value = "packageName")
    var packageName: String? = null

    @SerializedName(value = "smallIconResourceId")
    var smallIconResourceId: Long = 0

    @SerializedName(value = "lastModifiedGmt")
    var lastModifiedGmt: Long = 0
        set(value) {
            field = value
        }

    @SerializedName(value = "inDoNotBlockList")
    var isInDoNotBlockList: Boolean = false

    /**
     * A {@code true} value means that this application is allowed on the device.
     * <p>{@code false} value means that this application is not allowed for regular usage.</p>
     */
    @SerializedName(value = "allowed")
    var isAllowed: Boolean = false

    @SerializedName(value = "notManaged")
    var isNotManaged: Boolean = false

    constructor()

    fun getLocalCacheKey(): String {
        // Joins the id and the modification time, so 42 and 1000 give "42_1000", and the key
        // changes whenever lastModifiedGmt does.
        return applicationId.toString() + "_" + lastModifiedGmt
    }

    /**
     * Copies all nine fields, so a new field needs its own line here.
     */
    constructor(source: DeviceApplication) : this() {
        applicationId = source.applicationId
        displayName = source.displayName
        packageName = source.packageName
        smallIconResourceId = source.smallIconResourceId
        lastModifiedGmt = source.lastModifiedGmt
        isInDoNotBlockList = source.isInDoNotBlockList
        isAllowed = source.isAllowed
        isAllowedForTrackingTimeRestriction = source.isAllowedForTrackingTimeRestriction
        isNotManaged = source.isNotManaged
    }

    fun setToDoNotBlockList(toDoNotBlock: Boolean) {
        isInDoNotBlockList = toDoNotBlock
    }

    override fun compareTo(another: DeviceApplication): Int {
        // A null own name compares as 0 to anything. A null other name counts as "", so "b" sorts
        // after it. Names are lowercased in the default locale before comparing.
        return if (displayName != null)
            displayName!!.lowercase(Locale.getDefault()).compareTo((another.displayName?.lowercase(Locale.getDefault())?:""))
        else
            0
    }
}
