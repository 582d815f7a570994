/*
 * Gson adapter that turns a command object into an AbstractDeviceCommand by its "name" field:
 * "takeABreak" builds a BlockDeviceCommand from the "parameters" text, "unbreak" builds an
 * UnblockDeviceCommand, and any other name, a missing name or a null element yields null. Anything
 * thrown while reading is rethrown unchanged.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.BlockDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.UnblockDeviceCommand;

import java.lang.reflect.Type;

  public final class DeviceCommandDeserializer implements JsonDeserializer<AbstractDeviceCommand> {
   @Override
   public AbstractDeviceCommand deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      JsonObject commandAsJson = json != null ? json.getAsJsonObject() : null;
      JsonElement name = commandAsJson != null ? commandAsJson.get("name") : null;
      String nameStr = name != null ? name.getAsString() : null;
      String commandName = nameStr;
      AbstractDeviceCommand command;
      if (nameStr != null) {
        // The hash code picks a candidate case, and the equals check inside each case keeps
        // another name with the same hash from falling into it.
        switch (commandName.hashCode()) {
          case -1679106939:
            if(commandName.equals("takeABreak")) {
              JsonElement parameters = commandAsJson.get("parameters");
              // The "parameters" field must be present here, and its string value is what gets
              // parsed.
              command = (AbstractDeviceCommand)BlockDeviceCommand.parse(parameters.getAsString());
              return command;
            }
            break;
          case -293043706:
            if(commandName.equals("unbreak")) {
              command = (AbstractDeviceCommand)UnblockDeviceCommand.parse();
              return command;
            }
            break;
        }
      }

    command = null;
      return command;
    } catch (Throwable thrown) {
      // Rethrown as is, so Gson's caller sees the original exception type.
      throw rethrowUnchecked(thrown);
    }
   }

   // Rethrows any throwable, checked ones included, without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
