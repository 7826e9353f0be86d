/*
 * Wraps a SlidingMenu as a script component. jsConstructor creates the menu with shadow, offset
 * and fade values and registers this object for open and close events. The left, right and center
 * panels are only stored by their setters; nothing here attaches them to the menu. A width style
 * sets how much of the screen the opened menu covers.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ViewStyler;
import cn.brinelin.msm.slidingmenu.SlidingMenu;
import cn.fingersoft.imag.czyyhbs.R;

public class SlidingMenuPage extends UiComponent implements SlidingMenu.OnOpenedListener, SlidingMenu.OnClosedListener, ChildListener {

	public SlidingMenuPage() {
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initSlidingMenu();
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setOnOpenedListener(this);
		slidingMenu.setOnClosedListener(this);
	}

	private SlidingMenu slidingMenu;
	private PagePanel leftPanel;
	private PagePanel rightPanel;
	private PagePanel centerPanel;

	@Override
	public View getView() {
		return slidingMenu;
	}
	
	public SlidingMenu getSlidingMenu(){
		return slidingMenu;
	}

	@Override
	public void onChildAdded(UiComponent child) {
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		// The menu width is the style width in pixels, capped at the screen width, and the offset
		// is what remains. For example, 300 px on a 1080 px screen gives an offset of 780, and
		// 2000 px gives 0.
		if (styles != null && styles.get("width") != null) {
			String width = styles.get("width");
			int dimension = ViewStyler.toHorizontalPx(context, width);
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			// the menu width is capped at the screen width
			screenWidth = dimension >= screenWidth ? screenWidth : dimension;
			slidingMenu.setBehindOffset(context.getResources().getDisplayMetrics().widthPixels - screenWidth);
		}
	}

	public PagePanel getLeftPanel() {
		return leftPanel;
	}

	public void setLeftPanel(PagePanel leftPanel) {
		this.leftPanel = leftPanel;
	}

	public PagePanel getRightPanel() {
		return rightPanel;
	}

	public void setRightPanel(PagePanel rightPanel) {
		this.rightPanel = rightPanel;
	}

	public PagePanel getCenterPanel() {
		return centerPanel;
	}

	public void setCenterPanel(PagePanel centerPanel) {
		this.centerPanel = centerPanel;
	}

	/**
	 * Does the same as toggleMainMenu; both call toggle.
	 */
	public void toggleMenu() {
		slidingMenu.toggle();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void toggleMainMenu() {
		slidingMenu.toggle();
	}

	@Override
	public void onOpened() {
	}

	@Override
	public void onClosed() {

	}

}
