/*
 * Maps a JSON string to a DayOfWeek by upper-casing it and passing it to DayOfWeek.parseName. A
 * null element passes null, and the return type allows a null result.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fenvarex.shared.objectmodel.DayOfWeek

import java.lang.reflect.Type

class DayOfWeekDeserializer : JsonDeserializer<DayOfWeek> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DayOfWeek? {
        return DayOfWeek.Companion.parseName(json?.asString?.uppercase())
    }
}
