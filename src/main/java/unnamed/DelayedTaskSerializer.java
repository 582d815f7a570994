/*
 * Turns a delayed task into a JSON string and back. serialize wraps the state the task writes with
 * its class name and format version. deserialize builds a new instance from the class name and
 * hands it that version and state.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.DelayedTask;

import org.json.JSONObject;

/**
 * A delayed task as JSON: {"class": class name, "version": format version, "data": the task's
 * own state}.
 */
public class DelayedTaskSerializer {

    public String serialize(DelayedTask task) throws LHException {
        try {
            JSONObject data = new JSONObject();
            int version = task.jsonSerialize(data);
            JSONObject json = new JSONObject();
            json.put("class", task.getClass().getName());
            json.put("version", version);
            json.put("data", data);
            return json.toString();
        } catch (Exception e) {
            throw new LHException("Cannot serialize " + task.getClass().getName(), e);
        }
    }

    public Object deserialize(String json) throws LHException {
        try {
            JSONObject object = new JSONObject(json);
            // The class needs a no-argument constructor. Any failure here, such as a missing key
            // or a bad cast, becomes an LHException that quotes the input.
            DelayedTask task = (DelayedTask) Class.forName(object.getString("class")).newInstance();
            task.jsonDeserialize(object.getInt("version"), object.getJSONObject("data"));
            return task;
        } catch (Exception e) {
            throw new LHException("Cannot restore delayed task " + json, e);
        }
    }
}
