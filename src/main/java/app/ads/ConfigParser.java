package app.ads;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns one online parameter, a JSON object of strings, into a map.
 */
public class ConfigParser {

	/**
	 * Returns an empty map when the string is null, empty or not a JSON object.
	 */
	public static Map<String, String> parse(String config) {
		Map<String, String> map = new HashMap<String, String>();
		if (config == null || config.length() == 0) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(config);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Non-string values come back as text, e.g. 1 as "1".
				map.put(key, json.optString(key));
			}
		} catch (Exception e) {
			// Nothing partial is returned: any failure gives an empty map.
			map.clear();
		}
		return map;
	}
}
