package com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;

import java.lang.reflect.Type;

import kotlin.text.StringsKt;

/**
 * Turns the break type string sent by the server into a Device.BreakType.
 */
public final class BreakTypeDeserializer implements JsonDeserializer<Device.BreakType> {
    @Override
    public Device.BreakType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String stringValue = json != null ? json.getAsString() : null;

        // BED_TIME values are read as SCHEDULED_BLOCK
        stringValue = StringsKt.equals(stringValue, Device.BreakType.BED_TIME.name(), false)
                ? Device.BreakType.SCHEDULED_BLOCK.name()
                : stringValue;

        // Other names, and null, reach parse unchanged, so the mapping above must run before
        // this lookup.
        return Device.BreakType.Companion.parse(stringValue);
    }
}
