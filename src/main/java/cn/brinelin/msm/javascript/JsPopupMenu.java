/*
 * Exposes a positioned popup to scripts as PopupMenu that holds any UiComponent children; open
 * shows it and close dismisses it.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PositionedPopup;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

import app.diagnostic.WidgetUtil;

public class JsPopupMenu extends PositionedPopup {
	@Override
	public String getClassName() {
		return "PopupMenu";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
	}
	
	/** 属性 **/
	//没有属性

	/** 方法 **/
	public void jsFunction_open() {
		super.show();
	}
	
	public void jsFunction_close() {
		super.dismiss();
	}
	
	public void jsFunction_add(Object item) {
		if (item instanceof UiComponent) {
			UiComponent row = (UiComponent) item;
			super.addComponent(row);
		}
	}

	public void jsFunction_remove(Object item) {
		if (item instanceof UiComponent) {
			UiComponent row = (UiComponent) item;
			super.removeComponent(row);
		}
	}
	
	/**
	 * Returns false for anything that is not a UiComponent instead of throwing.
	 */
	public boolean jsFunction_contains(Object item) {
		if (item instanceof UiComponent) {
			UiComponent row = (UiComponent) item;
			return super.containsComponent(row);
		}
		return false;
	}
	
	public void jsFunction_clear() {
		super.clearComponents();
	}
	
	public Object jsGet_onclose(){
		return getCloseHandler();
	}
	/**
	 * The handler is stored as given, with no check that it is a function.
	 */
	public void jsSet_onclose(Object handler){
		setCloseHandler(handler);
	}
	
	public Object jsGet_position(){
		return getPosition();
	}
	/**
	 * Rhino converts the assigned value to a string for this parameter, so a number also ends up
	 * as text.
	 */
	public void jsSet_position(String position){
		setPosition(position);
	}
	
	/**
	 * Forwards the arguments, with this popup passed by Rhino as scope, to WidgetUtil.callView and
	 * returns its result.
	 */
	public static Object jsFunction_css(Context cx, Scriptable scope,
			Object[] args, Function ctor) {
		return WidgetUtil.callView(scope,args);
	}
}
