/*
 * Gives scripts a localStorage-style key/value store backed by one private SharedPreferences file
 * named "localstorage" plus AppConfig.appName. Java callers use the Context constructor, while a
 * script-created instance goes through jsConstructor, which takes the context from the enclosing
 * widget. Every write is committed synchronously, and length and key read a fresh snapshot from
 * getAll.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 本地存储，对Web应用的localstorage的实现
 */
public class LocalStorage extends ScriptableObject {
    protected SharedPreferences prefs;
    String prefsName = "localstorage";
    /**
     * The empty constructor leaves prefs null, so jsConstructor or initPrefs must run before any
     * storage method.
     */
    public LocalStorage() {
    }

    protected Context context;
    private AppUi host;

    public LocalStorage(Context context) {
        this.context = context;
        initPrefs(null);
    }

    /**
     * The argument is not used here; instances with the same prefsName share one file.
     */
    protected void initPrefs(Object arg) {
        prefs = context.getSharedPreferences(prefsName + AppConfig.appName, Context.MODE_PRIVATE);
    }

    protected void jsConstructor(Object arg) {
        host = WidgetUtil.unwrapWidget(this);
        context = host.getContext();
        initPrefs(arg);
    }

    public void setItem(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String getItem(String key) {
        // A null key and a key never stored both return null.
        return key != null ? prefs.getString(key, null) : null;
    }

    public void removeItem(String key) {
        if (key != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(key);
            edit.commit();
        }
    }

    public void clear() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    public int length() {
        Map<String, ?> map = prefs.getAll();
        return map != null ? map.size() : 0;
    }

    @Override
    public String getClassName() {
        return "";
    }

    public String key(int index) {
        Map<String, ?> map = prefs.getAll();
        if (map != null && map.size() > 0) {
            if (index < map.size()) {
                // Index order is the iteration order of the map's key set, not insertion order; an
                // index equal to or past the size returns null.
                String[] keys = (String[]) new ArrayList<String>(map.keySet()).toArray(new String[] {});
                return keys[index];
            }
        }
        return null;

    }
}
