/*
 * Gson adapter that reads a JSON element's text as a ValidateAppVersionResult.Action, handing the
 * string to the enum companion's safeValueOf to choose the constant.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult;

import java.lang.reflect.Type;

public final class ActionDeserializer implements JsonDeserializer<ValidateAppVersionResult.Action> {
    @Override
    public ValidateAppVersionResult.Action deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A null element passes null on to safeValueOf.
        String value = json != null ? json.getAsString() : null;
        return ValidateAppVersionResult.Action.Companion.safeValueOf(value);
    }
}
