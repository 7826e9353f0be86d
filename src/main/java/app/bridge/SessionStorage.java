/*
 * Script key-value storage whose operations all act on the map returned by the application's
 * getExtras, loaded once when the object is constructed; jsConstructor must run before any other
 * method.
 */
package app.bridge;

import android.content.Context;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.AppUi;

import app.diagnostic.WidgetUtil;

import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SessionStorage extends ScriptableObject {
    String storageName = "sessionstorage";
    private Context context;
    private AppUi host;
    private HashMap<String, String> storage;

    @Override
    public String getClassName() {
        return "";
    }

    private void loadStorage() {
        MSMApplication app = (MSMApplication) context.getApplicationContext();
        this.storage = app.getExtras();
    }

    protected void jsConstructor(Object params) {
        this.host = WidgetUtil.unwrapWidget(this);
        this.context = this.host.getContext();
        loadStorage();
    }

    public void put(String key, String value) {
        this.storage.put(key, value);
    }

    public String get2(String key) {
        String result = null;
        // A null key returns null without touching the map.
        if (key != null) {
            return (String) this.storage.get(key);
        }
        return result;
    }

    public void remove(String key) {
        if (key != null) {
            this.storage.remove(key);
        }
    }

    public void clear() {
        this.storage.clear();
    }

    public int size() {
        return this.storage.size();
    }

    public String keyAt(int i) {
        // Out-of-range indexes return null: with 3 keys, i = 3 gives null, while a negative i
        // reaches get and throws IndexOutOfBoundsException.
        if (this.storage == null || this.storage.size() <= 0 || i >= this.storage.size()) {
            return null;
        }
        // HashMap key order is unspecified and can change after a put or remove, so an index names
        // the same key only while the map is unchanged.
        Set<String> keys = this.storage.keySet();
        return (String) new ArrayList(keys).get(i);
    }
}
