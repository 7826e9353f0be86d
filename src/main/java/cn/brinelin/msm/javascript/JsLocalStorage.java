/*
 * Wraps the inherited key-value storage for scripts as LocalStorage, storing script objects as
 * JSON text and every other value as a string.
 */
package cn.brinelin.msm.javascript;

import android.widget.Toast;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;

import app.diagnostic.HashUtils;

import org.json.JSONObject;

import app.bridge.LocalStorage;

public class JsLocalStorage extends LocalStorage {
	@Override
	public void jsConstructor(Object config) {
		super.jsConstructor(config);
	}

	@Override
	public String getClassName() {
		return "LocalStorage";
	}
	
	/**
	 * If the object cannot be turned into JSON, a short toast is shown and nothing is stored.
	 */
	public void jsFunction_setItem(Object key, Object obj) {
		if(obj instanceof NativeObject){
			try {
				NativeObject jsObj = (NativeObject) obj;
				HashUtils util = new HashUtils();
				String jsonStr = util.toJson(jsObj);
				setItem(String.valueOf(key), jsonStr);
			} catch (Exception e) {
				Toast.makeText(context,"json数据格式不对",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else{
			// Uses JavaScript string conversion, so the number 5 is stored as 5 rather than 5.0.
			setItem(String.valueOf(key),Context.toString(obj));
		}
   }
	 public Object jsFunction_getItem(Object key) {
		 return getItem(String.valueOf(key));
	 }
	 /**
	  * Returns null when the stored text is missing or is not a JSON object.
	  */
	 public Object jsFunction_getItemObject(Object key){
		 Object obj = null;
		 String value = getItem(String.valueOf(key));
		 try {
			JSONObject jsonObject = new JSONObject(value);
			HashUtils util = new HashUtils();
			obj = util.fromJson(jsonObject);
		} catch (Exception e) {
			
		}
		 return obj;
	 }
	 public void jsFunction_removeItem(Object key) {
		 removeItem(String.valueOf(key));
	 }
	 public void jsFunction_clear() {
	 	clear();
	 }
	 public int jsGet_length() {
	 	return length();
	 }
	 public String jsFunction_key(Object index) {
		 // Goes through a double, so an index passed as 1.0 becomes 1.
		 return key((int) Double.valueOf(String.valueOf(index)).doubleValue());
	 }
}
