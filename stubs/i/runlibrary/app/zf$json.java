// Stand-in for the IDE runtime library's JSON reader zf.json (not available); written from its callers.
package i.runlibrary.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A parsed JSON object; json stays null when the text is no JSON object, and the readers then give null. */
public class zf$json {
	public JSONObject json;

	public zf$json(Object o) {
		if (o instanceof JSONObject) {
			json = (JSONObject) o;
		} else {
			try {
				json = new JSONObject(String.valueOf(o));
			} catch (JSONException e) {
				json = null;
			}
		}
	}

	/** The value under the key of a JSON object, or null. */
	public Object hq(Object obj, String key) {
		return obj instanceof JSONObject ? ((JSONObject) obj).opt(key) : null;
	}

	/** The array under the key, or null. */
	public JSONArray dxlb(Object obj, String key) {
		return obj instanceof JSONObject ? ((JSONObject) obj).optJSONArray(key) : null;
	}

	/** The object at the index, or null. */
	public JSONObject dx(JSONArray array, int i) {
		return array == null ? null : array.optJSONObject(i);
	}

	/** The array's length, 0 for null. */
	public int cd(JSONArray array) {
		return array == null ? 0 : array.length();
	}
}
