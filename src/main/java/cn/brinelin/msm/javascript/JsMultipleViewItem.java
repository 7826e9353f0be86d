/*
 * Exposes a linear container to scripts as MultipleViewItem; the constructor argument is ignored.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.LinearContainer;

public class JsMultipleViewItem extends LinearContainer {
	@Override
	public String getClassName() {
		return "MultipleViewItem";
	}

	public void jsConstructor(Object config) {
		super.jsConstructor();
	}

	
}
