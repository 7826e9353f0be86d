/*
 * Registers a page panel under the script class name "SlidingMenuItem" with only the base
 * constructor behaviour.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.PagePanel;

public class JsSlidingMenuItem extends PagePanel {

	@Override
	public String getClassName() {
		return "SlidingMenuItem";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();

	}

}
