package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** An object that writes itself into a JSON container and reads itself back. */
public interface JsonSerializable {

	/** @return the object format version written */
	int jsonSerialize(JSONObject container) throws JSONException;

	void jsonDeserialize(int objectFormatVersion, JSONObject container) throws JSONException;
}
