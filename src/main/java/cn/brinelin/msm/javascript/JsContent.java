/*
 * Exposes a pull-to-refresh scroll container to scripts as the Content class. Scripts add, remove,
 * test and clear child components, scroll to either end, toggle refreshing, and set a drag mode.
 * remove and contains first resolve their argument through the owning page, while add takes only
 * component objects.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.RefreshScrollComponent;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * 
 * @exampleAttrib {"draggable":""}
 */
public class JsContent extends RefreshScrollComponent {

	/**
	 * The scroll attribute, not type, is handed to the base constructor; a non-object argument
	 * passes null.
	 */
	public void jsConstructor(Object properties) {
		if (properties instanceof NativeObject) {
			String type = WidgetUtil.getString((NativeObject) properties, "scroll");
			super.jsConstructor(type);
		} else {
			super.jsConstructor(null);
		}

	}

	@Override
	public String getClassName() {
		return "Content";
	}

	// ====================Properties==================
	public void jsFunction_showTop() {
	}

	public void jsFunction_hideTop() {
		super.finishRefresh();
	}

	public void jsFunction_showBottom() {
		showFooter();
	}

	public void jsFunction_hideBottom() {
		initLayout();
	}

	public void jsFunction_add(Object obj) {
		if (obj instanceof UiComponent) {
			addComponent((UiComponent) obj);
		}
	}

	/**
	 * The argument is resolved through the owning page's $ lookup first, so this.page must be a
	 * JsPage or the cast throws. A result that is not a component is ignored.
	 */
	public void jsFunction_remove(Object obj) {
		obj = ((JsPage) this.page).$(obj);
		if (obj instanceof UiComponent) {
			removeComponent((UiComponent) obj);
		}
	}

	public boolean jsFunction_contains(Object obj) {
		obj = ((JsPage) this.page).$(obj);
		if (obj instanceof UiComponent) {
			return containsComponent((UiComponent) obj);
		}
		return false;
	}

	public void jsFunction_clear() {
		clearComponents();
	}

	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter receives the calling content
		// object, so the style rules apply to it.
		return WidgetUtil.callView(scope, args);
	}

	public boolean jsGet_scroll() {
		return isPullToRefresh();
	}

	public void jsFunction_scrollToBottom() {
		scrollToBottom();

	}

	public void jsFunction_scrollToTop() {
		scrollToTop();
	}

	public void jsSet_scroll(Object o) {
		// Boolean.valueOf on text is true only for "true" in any letter case, so "yes", "1" or
		// null all pass false.
		setPullToRefresh(Boolean.valueOf(String.valueOf(o)));

	}

	public void jsSet_draggable(String str) {
		setDragMode(str);

	}

	public String jsGet_draggable() {
		return getDragMode();
	}

}
