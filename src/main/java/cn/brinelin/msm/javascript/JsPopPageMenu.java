package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PopupPanel;

/**
 * Script-facing popup page menu; close and dismiss both dismiss it.
 */
public class JsPopPageMenu extends PopupPanel {
	@Override
	public String getClassName() {
		return "PopPageMenu";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
	}
	
	/** 属性 **/
	//没有属性

	/** 方法 **/
	public void jsFunction_show() {
		super.show();
	}
	
	public void jsFunction_dismiss() {
		super.dismiss();
	}
	
	public void jsFunction_close() {
		super.dismiss();
	}
}
