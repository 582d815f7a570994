/*
 * Builds a ConsolidatedDeviceApplication from JSON that holds an "application" object and an
 * "appUsageRestrictions" array. Application fields that are missing fall back to 0L or false, and
 * strings fall back to null. A missing array gives an empty restriction list. Each array entry
 * becomes one TimeRestriction, built from its day name, its allowedUsageTime and the set of its
 * nonTrackedApps ids.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.DeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction
import com.fenvarex.shared.objectmodel.DayOfWeek

import java.lang.reflect.Type

class ConsolidateDeviceAppDeserializer : JsonDeserializer<ConsolidatedDeviceApplication>
{
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): ConsolidatedDeviceApplication
    {
        // A null element leaves jObj null, so every application field takes its default.
        val jObj = element?.asJsonObject
        val deviceApp = DeviceApplication()
        val applicationJsonValue = jObj?.get("application")?.asJsonObject
        with(deviceApp) {
            applicationId = applicationJsonValue?.get("applicationId")?.asLong ?: 0L
            displayName = applicationJsonValue?.get("displayName")?.asString
            packageName = applicationJsonValue?.get("packageName")?.asString
            smallIconResourceId = applicationJsonValue?.get("smallIconResourceId")?.asLong ?: 0L
            lastModifiedGmt = applicationJsonValue?.get("lastModifiedGmt")?.asLong ?: 0L
            isInDoNotBlockList = applicationJsonValue?.get("inDoNotBlockList")?.asBoolean ?: false
            isAllowed = applicationJsonValue?.get("allowed")?.asBoolean ?: false
            isInDoNotBlockList = applicationJsonValue?.get("inDoNotBlockList")?.asBoolean ?: false
            isNotManaged = applicationJsonValue?.get("notManaged")?.asBoolean ?: false
        }
        val timeRestriction = mutableListOf<TimeRestriction>()
        // With no array, size() is zero and the loop body never runs.
        val timeRestrictionArray = jObj?.get("appUsageRestrictions")?.asJsonArray ?: JsonArray()
        for (i in 0 until timeRestrictionArray.size())
        {
            // A fresh set for each restriction, so ids never leak between days. Duplicates
            // collapse, so [5, 5, 7] gives {5, 7}.
            val nonTrackedArray = HashSet<Long>()
            val eachRestriction = timeRestrictionArray[i].asJsonObject
            eachRestriction?.get("nonTrackedApps")?.asJsonArray?.let {
                for (i in it) nonTrackedArray.add(i.asLong)
            }
            // dayOfWeek and allowedUsageTime are read directly here, with no fallback. The day
            // name is upper-cased before DayOfWeek.valueOf, so "monday" is looked up as "MONDAY".
            timeRestriction.add(TimeRestriction(
                DayOfWeek.valueOf(eachRestriction.get("dayOfWeek").asString.uppercase()),
                eachRestriction.get("allowedUsageTime").asInt, nonTrackedArray))
        }
        return ConsolidatedDeviceApplication(deviceApp, timeRestriction)
    }
}
