/*
 * Exposes a sliding-menu page to scripts as "SlidingMenu", with open, openRight and close mapped
 * to the base page's toggleMenu, showSecondaryMenu and toggleMainMenu calls.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.SlidingMenuPage;

public class JsSlidingMenu extends SlidingMenuPage {

	@Override
	public String getClassName() {
		return "SlidingMenu";
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	public void jsFunction_open() {
		this.toggleMenu();
	}

	public void jsFunction_openRight() {
		this.showSecondaryMenu();
	}

	public void jsFunction_close() {
		this.toggleMainMenu();
	}

}
