package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.ViewStyler;

/**
 * One column of a list item in table layout (script object ListItemColumn, tag {@code <col>}): a
 * vertical stack of widgets. A column with its own onclick or href handles its clicks itself;
 * otherwise clicks go to the item.
 */
public class UiListColumn extends UiComponent implements ChildListener {

	public List<UiComponent> widgets = new ArrayList<UiComponent>();

	private LinearLayout layout;
	private UiListItem listItem;
	private int index;
	Object clickHandler;
	String href;
	String target;
	String animation;
	String confirm;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public void onChildAdded(UiComponent child) {
		addWidget(child);
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(layout, style);
		ViewStyler.applyPadding(layout, style);
		ViewStyler.applySize(layout, style);
	}

	/**
	 * A null widget is ignored.
	 */
	public void addWidget(UiComponent widget) {
		if (widget == null) {
			return;
		}
		widgets.add(widget);
		widget.setParent(this);
		View view = widget.getView();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			layout.addView(view);
		}
	}

	public void removeWidget(UiComponent widget) {
		if (widgets.remove(widget)) {
			layout.removeView(widget.getView());
			page.removeWidget(widget);
		}
	}

	public void clearWidgets() {
		for (UiComponent widget : widgets) {
			page.removeWidget(widget);
		}
		widgets.clear();
		layout.removeAllViews();
	}

	public UiListItem getListItem() {
		return listItem;
	}

	public void setListItem(UiListItem listItem) {
		this.listItem = listItem;
		setParent(listItem);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getClickHandler() {
		return clickHandler;
	}

	/**
	 * A script string or a script function.
	 */
	public void setOnClick(Object handler) {
		this.clickHandler = handler;
		updateClickListener();
	}

	public void setHref(String href) {
		this.href = href;
		updateClickListener();
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	private void updateClickListener() {
		boolean hasHandler = clickHandler instanceof String ? ((String) clickHandler).length() > 0
				: clickHandler != null;
		if (hasHandler || (href != null && href.length() > 0)) {
			layout.setOnClickListener(new ListColumnClickListener(this));
		} else {
			layout.setOnClickListener(null);
			layout.setClickable(false);
		}
	}
}
