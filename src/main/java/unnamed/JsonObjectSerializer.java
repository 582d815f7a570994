package unnamed;

import com.fenvarex.LHException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a {@link JsonSerializable} as a JSON string together with its class name and format
 * version, so that it can be rebuilt without knowing its type.
 */
public final class JsonObjectSerializer {

	public String serialize(JsonSerializable object) throws LHException {
		try {
			JSONObject data = new JSONObject();
			JSONObject out = new JSONObject();
			out.put("version", object.jsonSerialize(data));
			out.put("class", object.getClass().getName());
			out.put("data", data);
			return out.toString();
		} catch (JSONException e) {
			throw new LHException(e);
		}
	}

	public Object deserialize(String json) throws LHException {
		if (json == null) {
			return null;
		}
		try {
			JSONObject in = new JSONObject(json);
			JsonSerializable object = (JsonSerializable) Class.forName(in.getString("class")).newInstance();
			object.jsonDeserialize(in.getInt("version"), in.getJSONObject("data"));
			return object;
		} catch (JSONException | ReflectiveOperationException | ClassCastException e) {
			throw new LHException(e);
		}
	}
}
