/*
 * Head element for scripts; setTitle stores any value as text via String.valueOf, so null becomes
 * "null".
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.HeadBase;

public class JsHead extends HeadBase {

	@Override
	public String getClassName() {
		return "Head";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	/**
	 * 设置标题
	 */
	public void jsFunction_setTitle(Object value) {
		this.setTitle(String.valueOf(value));
	}

}
