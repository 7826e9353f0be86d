/*
 * Gives scripts the inherited label field under the class name ActionMenuItem.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.LabelField;

public class JsActionMenuItem extends LabelField {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "ActionMenuItem";
	}

}
