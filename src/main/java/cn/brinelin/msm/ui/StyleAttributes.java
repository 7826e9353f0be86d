/*
 * Holds style properties as a string map with lower-cased keys. parse and put both trim and
 * lower-case keys and trim values, so "Font-Size : 16" is stored as font-size with value 16. get
 * looks keys up exactly as given, so callers must pass lower-case keys. toString writes the map
 * back as "key:value;" pairs in HashMap order, and copy and clone return an instance with its own
 * map.
 */
package cn.brinelin.msm.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import util.StringUtils;

public class StyleAttributes implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	private HashMap<String, String> values = new HashMap<String, String>(10);

	public StyleAttributes() {
	}

	public StyleAttributes(String styles) {
		this();
		parse(styles);
	}

	public String get(String key) {
		return values.get(key);
	}
	
	public String getOrDefault(String key, String defaultValue){
		String v = values.get(key);
		// An empty stored value counts as missing and returns the default.
		return StringUtils.isNotEmpty(v) ? v: defaultValue;
	}

	public Set<Map.Entry<String, String>> getEntries() {
		// Returns the live entry set, so changes through it alter these attributes.
		return values.entrySet();
	}
	
	public StyleAttributes put(String k, String v) {
		// Blank keys and null values are ignored; an existing key is overwritten.
		if (StringUtils.isNotBlank(k) && v != null) {
			values.put(k.trim().toLowerCase(), v.trim());
		}
		return this;
	}

	/**
	 * Parses "key:value;key:value" pairs; keys are stored in lower case.
	 */
	public StyleAttributes parse(String styles) {
		if (!StringUtils.isBlank(styles)) {
			StringTokenizer st1 = new StringTokenizer(styles, ";");
			while (st1.hasMoreTokens()) {
				String styleitem = st1.nextToken();
				if (StringUtils.isNotEmpty(styleitem)) {
					// Only the first two ':'-separated tokens are used, so "background:url:x"
					// keeps just "url". An item with no value, such as "color:", is dropped.
					StringTokenizer st2 = new StringTokenizer(styleitem, ":");
					String key = null;
					if (st2.hasMoreTokens()) {
						key = st2.nextToken();
					}
					String value = null;
					if (st2.hasMoreTokens()) {
						value = st2.nextToken();
					}
					if (StringUtils.isNotEmpty(key) && value != null) {
						values.put(key.trim().toLowerCase(), value.trim());
					}
				}
			}
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			b.append(entry.getKey() + ":" + entry.getValue() + ";");
		}
		return b.toString();
	}

	public StyleAttributes copy() {
		StyleAttributes newAttrs = null;
		try {
			newAttrs = (StyleAttributes) super.clone();
			// Cloning the map lets the copy be edited separately; since the entries are immutable
			// strings, a shallow map clone is enough.
			newAttrs.values = (HashMap<String, String>) values.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newAttrs;
	}
}
