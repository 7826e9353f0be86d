package app.diagnostic;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/** HMAC signatures of parameter maps, and script objects to and from JSON. */
public class HashUtils {
	/**
	 * The HMAC-SHA1 (lower-case hex) of the map's entries as "k1=v1&k2=v2", keys in sorted order.
	 */
	public static String sign(String key, Map<String, Object> params) {
		StringBuilder text = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
				if (text.length() > 0) {
					text.append('&');
				}
				text.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		HMac mac = new HMac(new SHA1Digest());
		mac.init(new KeyParameter(utf8(key == null ? "" : key)));
		byte[] data = utf8(text.toString());
		mac.update(data, 0, data.length);
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		StringBuilder hex = new StringBuilder();
		for (byte b : out) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** The script object as JSON text. */
	public String toJson(NativeObject obj) throws JSONException {
		return ((JSONObject) toJsonValue(obj)).toString();
	}

	/** The JSON object as a script object (nested objects and arrays converted too). */
	public Object fromJson(JSONObject json) throws JSONException {
		return fromJsonValue(json);
	}

	private Object toJsonValue(Object value) throws JSONException {
		if (value == null || value instanceof Undefined) {
			return JSONObject.NULL;
		}
		if (value instanceof NativeArray) {
			NativeArray arr = (NativeArray) value;
			JSONArray json = new JSONArray();
			for (int i = 0; i < arr.getLength(); i++) {
				json.put(toJsonValue(arr.get(i, arr)));
			}
			return json;
		}
		if (value instanceof Scriptable) {
			Scriptable obj = (Scriptable) value;
			JSONObject json = new JSONObject();
			for (Object id : obj.getIds()) {
				Object v = id instanceof Integer ? obj.get((Integer) id, obj) : obj.get(String.valueOf(id), obj);
				if (v != Scriptable.NOT_FOUND && !(v instanceof Undefined) && !(v instanceof Function)) {
					json.put(String.valueOf(id), toJsonValue(v));
				}
			}
			return json;
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value;
		}
		return value.toString();
	}

	private Object fromJsonValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			NativeObject obj = new NativeObject();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String k = keys.next();
				obj.put(k, obj, fromJsonValue(json.get(k)));
			}
			return obj;
		}
		if (value instanceof JSONArray) {
			JSONArray json = (JSONArray) value;
			Object[] items = new Object[json.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = fromJsonValue(json.get(i));
			}
			return new NativeArray(items);
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
