/*
 * Exposes a horizontal layout to scripts as NavMenuItem, the child type NavMenu accepts.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.HorizontalLayout;

public class JsNavMenuItem extends HorizontalLayout {
	@Override
	public String getClassName() {
		return "NavMenuItem";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	
}
