/*
 * Exposes a popup to scripts as the DropMenu class. Scripts open and close it and manage its child
 * components, and its onclose value is kept in the component's tag.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PopupComponent;
import cn.brinelin.msm.ui.UiComponent;

/**
 * 从组件底部弹出的窗口
 * 
 * @exampleAttrib
 *                {"id":"","isStraiggt":"","isCenter":"","topOffset":"","leftOffset"
 *                : "","onclose":""}
 */
public class JsDropMenu extends PopupComponent {

	@Override
	public String getClassName() {
		return "DropMenu";
	}

	/**
	 * properties is not read; the base constructor runs with no arguments.
	 */
	public void jsConstructor(Object properties) {
		super.jsConstructor();
	}

	// ====================functions===================
	/**
	 * 展开窗口
	 */
	public void jsFunction_open() {
		showPopup();
	}

	/**
	 * 关闭弹出窗口
	 */
	public void jsFunction_close() {
		hidePopup();
	}

	/**
	 * 添加组件
	 */
	public void jsFunction_add(Object obj) {
		// Only component objects are accepted here. Unlike Content and Footer, remove and contains
		// here do not pass the argument through the page's $ lookup.
		if (obj instanceof UiComponent)
			this.addComponent((UiComponent) obj);
	}

	/**
	 * 删除组件
	 */
	public void jsFunction_remove(Object obj) {
		if (obj instanceof UiComponent)
			this.removeComponent((UiComponent) obj);
	}

	/**
	 * 是否包含组件
	 */
	public boolean jsFunction_contains(Object obj) {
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
	 * onclose is kept in the tag slot, so it and getTag/setTag read and write the same value.
	 */
	public Object jsGet_onclose() {
		return getTag();
	}

	public void jsSet_onclose(Object scope) {
		setTag(scope);
	}

}
