package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinelin.msm.view.BadgeView;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * One tab of a tab bar (script object TabBarItem): its child widgets (the icon part) over its
 * label, with an optional badge. A click runs its onclick script; becoming the current tab by a
 * click or a page swipe runs its onchange script.
 */
public class TabBarItem extends BaseWidget {

	private static final int NORMAL_COLOR = Color.GRAY;
	private static final int CURRENT_COLOR = Color.parseColor("#FF1E88E5");

	private FrameLayout tabView;
	private TextView labelView;
	private BadgeView badgeView;
	TabbarTabsModel tabBar;
	private String label;
	private boolean current;
	String clickHandler;
	private String changeHandler;
	private String badge;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		tabView = new FrameLayout(context);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER);
		int padding = DisplayUtils.dipToPx(context, 4);
		column.setPadding(0, padding, 0, padding);
		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER);
		column.addView(contentLayout);
		labelView = new TextView(context);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		labelView.setGravity(Gravity.CENTER);
		column.addView(labelView);
		tabView.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.GONE);
		tabView.addView(badgeView);
		tabView.setOnClickListener(new TabBarItemClickListener(this));
		refresh();
	}

	@Override
	public View getView() {
		return tabView;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(tabView, style);
		ViewStyler.applyTextStyles(labelView, style);
	}

	/**
	 * The part of the tab holding its child widgets.
	 */
	public LinearLayout getIcon() {
		return contentLayout;
	}

	public void setTabBar(TabbarTabsModel tabBar) {
		this.tabBar = tabBar;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		labelView.setText(label);
		labelView.setVisibility(StringUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public boolean isCurrent() {
		return current;
	}

	/**
	 * "true" (any case) makes this the current tab of its bar; the onchange script does not run.
	 */
	public void setCurrent(String current) {
		boolean value = "true".equalsIgnoreCase(current);
		if (value && tabBar != null) {
			tabBar.showTab(this);
		} else {
			setCurrentState(value);
		}
	}

	void setCurrentState(boolean value) {
		this.current = value;
		refresh();
	}

	void fireChange() {
		runScript(changeHandler, "onchange");
	}

	public void setClickHandler(String clickHandler) {
		this.clickHandler = clickHandler;
	}

	public void setChangeHandler(String changeHandler) {
		this.changeHandler = changeHandler;
	}

	public String getBadge() {
		return badge;
	}

	/**
	 * An empty badge hides it.
	 */
	public void setBadge(String badge) {
		this.badge = badge;
		badgeView.setBadgeText(badge);
	}

	void refresh() {
		labelView.setTextColor(current ? CURRENT_COLOR : NORMAL_COLOR);
		tabView.setSelected(current);
	}

	void runScript(String script, String event) {
		if (StringUtils.isNotEmpty(script)) {
			try {
				jsContext.evaluateString(this, script, event, 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}
}
