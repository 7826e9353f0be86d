/*
 * Exposes a layout container to scripts as the Footer class. Scripts add, remove, test and clear
 * child components, and css forwards style rules for the calling footer to the shared view helper.
 */
package cn.brinelin.msm.javascript;

import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.ui.FaceLayoutWidget;
import cn.brinelin.msm.ui.UiComponent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

/**
 * @exampleAttrib {"enabled":""}
 *                {"id":111111,"text":"这是一段文字","style":"123456","draggable":"11"}
 */
public class JsFooter extends FaceLayoutWidget {

	@Override
	public String getClassName() {
		return "Footer";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	// ====================Functions===================

	/**
	 * 添加组件
	 */
	public void jsFunction_add(Object obj) {
		if (obj instanceof UiComponent)
			this.addComponent((UiComponent) obj);
	}

	/**
	 * 删除组件
	 */
	public void jsFunction_remove(Object obj) {
		// The argument is resolved through the owning page's $ lookup first, so this.page must be
		// a JsPage; add does no such lookup and accepts only a component.
		obj = ((JsPage) this.page).$(obj);
		if (obj instanceof UiComponent)
			this.removeComponent((UiComponent) obj);
	}

	/**
	 * 是否包含组件
	 */
	public boolean jsFunction_contains(Object obj) {
		// Same $ resolution as remove; a result that is not a component reports false.
		obj = ((JsPage) this.page).$(obj);
		if (obj instanceof UiComponent)
			return this.containsComponent((UiComponent) obj);
		else
			return false;
	}

	/**
	 * 清空组件
	 */
	public void jsFunction_clear() {
		this.clearComponents();
	}

	/**
	 * 设置组件自身规则，同css方法
	 */
	public static Object jsFunction_css(Context thisObj, Scriptable scope,
			final Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter receives the calling footer,
		// so the style rules apply to it.
		return WidgetUtil.callView(scope, args);
	}

}
