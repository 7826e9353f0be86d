package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PopupRow;

/**
 * Script-facing popup menu row; it only reports its own name.
 */
public class JsPopMenuItem extends PopupRow {
	@Override
	public String getClassName() {
		return "PopMenuItem";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
}
