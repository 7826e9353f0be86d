package cn.brinelin.msm.javascript;

import android.content.Context;
import android.content.pm.PackageManager;

import org.mozilla.javascript.NativeObject;

import app.bridge.LocalStorage;
import app.diagnostic.WidgetUtil;

public class JsGlobalLocalStorage extends LocalStorage {

	@Override
	public String getClassName() {
		return "GlobalLocalStorage";
	}

	@Override
	public void jsConstructor(Object config) {
		super.jsConstructor(config);
	}

	/**
	 * The global store is "localstorage" whatever the app name; with {packagename} it is that
	 * package's global store, and a package that is not installed is a script error.
	 */
	@Override
	protected void initPrefs(Object config) {
		Context owner = context;
		if (config instanceof NativeObject) {
			try {
				owner = context.createPackageContext(WidgetUtil.getString((NativeObject) config, "packagename"), 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw org.mozilla.javascript.Context.reportRuntimeError(e.toString());
			}
		}
		prefs = owner.getSharedPreferences("localstorage", Context.MODE_PRIVATE);
	}

	/**
	 * 设置本地存储的值。
	 */
	public void jsFunction_setItem(Object key, Object value) {
		// Key and value are stored as text, so a null key becomes the key "null".
		this.setItem(String.valueOf(key), org.mozilla.javascript.Context.toString(value));
	}

	/**
	 * 获得本地存储的值。
	 */
	public String jsFunction_getItem(Object key) {
		// The key is converted the same way as in setItem, so lookups match what setItem stored.
		return this.getItem(String.valueOf(key));
	}

	/**
	 * 删除本地存储中的指定键值。
	 */
	public void jsFunction_removeItem(Object key) {
		this.removeItem(String.valueOf(key));
	}

	/**
	 * 清除 App 的所有值存储
	 */
	public void jsFunction_clear() {
		this.clear();
	}

	/**
	 * 返回本地存储中键值对的数量。
	 */
	public int jsGet_length() {
		return this.length();
	}

	/**
	 * 返回本地存储中的指定位置的键值对的名称。
	 */
	public String jsFunction_key(Object index) {
		// The index goes through its text and a double, then is truncated. For example, 2.9 reads
		// position 2. Text that is not numeric throws NumberFormatException.
		return this.key((int) Double.valueOf(String.valueOf(index)).doubleValue());
	}

}
