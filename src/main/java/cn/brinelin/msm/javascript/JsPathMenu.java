/*
 * Exposes a path-style menu to scripts as PathMenu, whose children must be JsPathMenuItem objects;
 * add and remove ignore any other argument. icon maps to the button background and indicatorIcon
 * to the hint image, and both setters ignore values that are not strings.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.MenuView;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

public class JsPathMenu extends MenuView {
	@Override
	public String getClassName() {
		return "PathMenu";
	}

	public void jsConstructor(String type,Object options) {
		// The type argument goes to the inherited constructor.
		super.jsConstructor(type);
		applyOptions(options);
	}
	
	
	private void applyOptions(Object options){
		
	}
	
	public NativeArray jsGet_items(){
		return new NativeArray(getItems().toArray());
	}
	
	public void jsFunction_open() {
		super.open();
	}
	
	public void jsFunction_close() {
		super.close();
	}
	
	public void jsFunction_add(Object widget) {
		if(widget instanceof JsPathMenuItem){
			JsPathMenuItem item=(JsPathMenuItem) widget;
			super.addItem(item);
		}
	}
	
	public void jsFunction_remove(Object widget) {
		if(widget instanceof JsPathMenuItem){
			JsPathMenuItem item=(JsPathMenuItem) widget;
			super.removeItem(item);
		}
	}
	
	public void jsFunction_clear() {
		clearItems();
	}
	
	public void jsSet_icon(Object icon){
		if(icon instanceof String){
			setButtonBackground(String.valueOf(icon));
		}
	}
	
	public String jsGet_icon(){
		return getButtonBackground();
	}
	
	public void jsSet_indicatorIcon(Object icon){
		if(icon instanceof String){
			setHintSrc(String.valueOf(icon));
		}
	}
	
	public String jsGet_indicatorIcon(){
		return getHintSrc();
	}
	
	/**
	 * Rhino passes the calling menu as scope; it and the unchanged arguments go to
	 * WidgetUtil.callView, whose result is returned.
	 */
	public static Object jsFunction_css(Context cx, Scriptable scope,
			Object[] args, Function ctor) {
		return WidgetUtil.callView(scope,args);
	}
	
}
