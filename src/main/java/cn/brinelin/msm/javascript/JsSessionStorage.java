/*
 * Exposes a string key/value store to scripts as "SessionStorage", with Web Storage style setItem,
 * getItem, removeItem, clear, key and length, each forwarding to the SessionStorage base.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.Context;

import app.bridge.SessionStorage;

public class JsSessionStorage extends SessionStorage {
    @Override
    public String getClassName() {
        return "SessionStorage";
    }

    @Override
    public void jsConstructor(Object properties) {
        super.jsConstructor(properties);
    }

    public void jsFunction_setItem(Object key, Object value) {
        // Both key and value are stringified, the value as script text: setItem('k', 2) stores "2".
        put(String.valueOf(key), Context.toString(value));
    }

    public String jsFunction_getItem(Object key) {
        return get2(String.valueOf(key));
    }

    public void jsFunction_removeItem(Object key) {
        remove(String.valueOf(key));
    }

    public void jsFunction_clear() {
        clear();
    }

    public int jsGet_length() {
        return size();
    }

    public String jsFunction_key(Object index) {
        // The index is stringified and parsed as a double before truncation: 1.0 becomes "1.0" and
        // then 1, and the string "2" gives 2. Text that is not a number, including null, throws
        // NumberFormatException.
        return keyAt((int) Double.valueOf(String.valueOf(index)).doubleValue());
    }

}
