/*
 * Keeps the ordered list of tabs in one tab bar, and keeps each tab's index, the bar layout and
 * the ViewPager adapter in step with that list. Tabs arrive through onChildAdded or addTab.
 * Selection is stored on each TabItem; getSelectedIndex and refreshSelection read it to move the
 * pager. jsConstructor must run first because it creates the fragment that addTab, removeTab and
 * getView use, and setLayout must be called before any tab is added.
 */
package cn.brinelin.msm.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.brinelin.msm.view.TabsFragment;
import cn.brinelin.msm.view.TabsLayout;
import app.diagnostic.ViewStyler;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TabGroup extends UiComponent implements ChildListener {

	private List<TabItem> tabs = new ArrayList<TabItem>();
	private TabsFragment fragment;
	private TabsLayout layout;

	private boolean preload = false;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		createFragment();
	}

	private void createFragment() {
		fragment = new TabsFragment(this);
	}

	public TabsFragment getFragment() {
		return fragment;
	}

	public void setLayout(TabsLayout layout) {
		this.layout = layout;
	}

	public boolean getPreload() {
		return preload;
	}

	/**
	 * Null or empty input keeps the previous value; otherwise only "true", in any case, gives
	 * true.
	 */
	public void setPreload(String preload) {
		if (StringUtils.isNotEmpty(preload)) {
			this.preload = Boolean.parseBoolean(preload);
		}
	}

	public void addTab(TabItem ti) {
		// The index is the list size before appending, so tabs added in turn get 0, 1, 2 and so
		// on.
		ti.setIndex(getTabs().size());
		getTabs().add(ti);
		layout.addTabItem(ti);
		fragment.getViewPager().getAdapter().notifyDataSetChanged();
	}

	/**
	 * A tab built under the group is added as one of its tabs; other widgets are ignored.
	 */
	@Override
	public void onChildAdded(UiComponent child) {
		if (child instanceof TabItem) {
			addTab((TabItem) child);
		}
	}

	/**
	 * Example: removing B from [A, B, C] finds it at 1, moves C's index to 1, then drops B's bar
	 * from the layout and B from the list.
	 */
	public void removeTab(TabItem ti) {
		int len = getTabs().size();
		int a = 0;
		for (int i = 0; i < len; i++) {
			if (ti == getTabs().get(i)) {
				a = i;
			}
		}

		// shift the indexes of the tabs after the removed one
		for (int i = 0; i != len; i++) {
			if (i > a) {
				getTabs().get(i).setIndex(i - 1);
			}
		}

		layout.removeView(ti.getTabBar());
		getTabs().remove(ti);
		fragment.getViewPager().getAdapter().notifyDataSetChanged();
	}

	public TabItem getTab(int index) {
		return getTabs().get(index);
	}

	/**
	 * Unlike addTab, this only appends: it sets no index, adds no bar view and does not notify the
	 * adapter.
	 */
	public void registerTab(TabItem ti) {
		getTabs().add(ti);
	}

	public List<TabItem> getTabs() {
		return tabs;
	}

	/**
	 * Returns a list position, not the tab's index field, and gives 0 when no tab is selected or
	 * the list is empty.
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < getTabs().size(); i++) {
			if (getTabs().get(i).isSelected()) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * On an empty list no tab is selected.
	 */
	public void refreshSelection() {
		boolean selected = false;
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).isSelected()) {
				selected = true;
			}
		}
		// select the first tab when none is selected
		if (!selected && !tabs.isEmpty()) {
			TabItem ti = tabs.get(0);
			if (ti != null) {
				ti.setSelected(true);
			}
		}

		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).refreshView();
		}

		ViewPager pager = fragment.getViewPager();
		if (pager != null) {
			pager.setCurrentItem(getSelectedIndex(), false);
		}
	}

	@Override
	public View getView() {
		return fragment.getView();
	}

	@Override
	protected void applyStyles(StyleAttributes attrs) {
		if (layout != null && attrs != null) {
			ViewStyler.applyPadding(layout, attrs);
			ViewStyler.applyAlignment(layout, attrs);
			ViewStyler.applyBackground(layout, attrs);
		}
	}

	/**
	 * Applies the group's style to the bar layout first, then re-applies each tab's own style.
	 */
	public void updateTabs() {
		applyStyles(style);

		for (TabItem tab : tabs) {
			tab.reapplyStyle();
		}
	}
}
