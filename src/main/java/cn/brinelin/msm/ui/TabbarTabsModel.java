package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The tab bar widget (script object TabBar): a row of tabs sharing the width. A tab bar that
 * controls a contents widget (its "controlContents" id) follows that widget's pages and turns them
 * when a tab is clicked; the tab of the shown page is the current one.
 */
public class TabbarTabsModel extends UiComponent {

	private LinearLayout bar;
	final List<TabBarItem> tabs = new ArrayList<TabBarItem>();
	private String controlContents;
	private ViewPager pager;
	private PagerComponent contents;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public View getView() {
		return bar;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(bar, style);
		ViewStyler.applySize(bar, style);
	}

	/**
	 * Id of the contents widget whose pages the tabs turn.
	 */
	public void setControlContents(String controlContents) {
		this.controlContents = controlContents;
	}

	/**
	 * Links the bar to its contents widget; when that is built later than the bar, the link is
	 * made once the bar is laid out.
	 */
	public void initBar() {
		if (StringUtils.isEmpty(controlContents) || linkContents()) {
			return;
		}
		bar.post(new LinkContentsRunnable(this));
	}

	boolean linkContents() {
		UiComponent widget = page.getWidget(controlContents);
		if (widget instanceof PagerComponent) {
			contents = (PagerComponent) widget;
			contents.setPagerAdapter(this);
			bindPager(contents.getPager());
			return true;
		}
		return false;
	}

	public void addItem(TabBarItem item) {
		tabs.add(item);
		item.setTabBar(this);
		View view = item.getView();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		bar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		if (item.isCurrent()) {
			markCurrent(item);
		}
	}

	public void removeItem(TabBarItem item) {
		if (tabs.remove(item)) {
			bar.removeView(item.getView());
			page.removeWidget(item);
		}
	}

	public void clearItems() {
		for (TabBarItem item : tabs) {
			page.removeWidget(item);
		}
		tabs.clear();
		bar.removeAllViews();
	}

	public List<TabBarItem> getTabs() {
		return tabs;
	}

	public TabBarItem getTab(int index) {
		return tabs.get(index);
	}

	/**
	 * Follows the pager: turning a page makes its tab current. The page listener of the linked
	 * contents widget keeps being told too.
	 */
	public void bindPager(ViewPager pager) {
		this.pager = pager;
		final ViewPager.OnPageChangeListener contentsListener = contents != null && contents.getPager() == pager
				? new PagerPageChangeListener(contents) : null;
		pager.setOnPageChangeListener(new TabsPageChangeListener(this, contentsListener));
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).isCurrent()) {
				pager.setCurrentItem(i);
			}
		}
	}

	/**
	 * Shows each tab in its current or normal look.
	 */
	public void refreshTabs() {
		for (TabBarItem tab : tabs) {
			tab.refresh();
		}
	}

	/**
	 * A click on a tab: it becomes current (running its onchange script if it was not) and the
	 * bound pager turns to its page.
	 */
	void selectTab(TabBarItem item) {
		boolean changed = !item.isCurrent();
		showTab(item);
		if (changed) {
			item.fireChange();
		}
	}

	/**
	 * Makes the tab current and turns the bound pager to its page.
	 */
	void showTab(TabBarItem item) {
		markCurrent(item);
		int index = tabs.indexOf(item);
		if (pager != null && index >= 0 && pager.getCurrentItem() != index) {
			pager.setCurrentItem(index);
		}
	}

	void markCurrent(TabBarItem item) {
		for (TabBarItem tab : tabs) {
			tab.setCurrentState(tab == item);
		}
		if (!tabs.contains(item)) {
			item.setCurrentState(true);
		}
	}
}
