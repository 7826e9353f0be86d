package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.mozilla.javascript.NativeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brinelin.msm.view.BadgeView;
import pl.droidsonroids.gif.GifImageView;

import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;
import imagecache.ImageCache;
import imagecache.ImageCacheManagerImpl;
import util.StringUtils;

/**
 * One row of a list (script object ListItem, tag {@code <item>}). From left to right the row shows
 * its indent, icon, "left" role widgets, content, other role widgets, badge, check box (when
 * selectable) and accessory mark. The content is either plain widgets stacked vertically (layout
 * "y"), laid out in a row (layout "x"), or columns side by side (layout "t"). Sub items are rows of
 * the same list shown under this one while it is not collapsed; a click on a row with sub items
 * folds or unfolds them, then runs the row's onclick and href. A template row of a reuse list
 * (constructed with reuse set) leaves clicks to the list.
 */
public class UiListItem extends UiComponent implements ChildListener {

	/** Colour of a pressed row. */
	public static final String BASE_STYLE = "#FFD9D9D9";

	Object onLongClick;

	private boolean reuse;
	private LinearLayout rowView;
	private View indentView;
	private GifImageView iconView;
	private LinearLayout leftBox;
	private LinearLayout contentLayout;
	private LinearLayout rightBox;
	private BadgeView badgeView;
	private CheckBox checkBox;
	private TextView accessoryView;

	private ListComponent list;
	private int index;
	private String itemId;
	private boolean collapsed;
	private String icon;
	private String href;
	private String animation;
	private String target;
	private String confirm;
	private Object onClick;
	private String accessory;
	private boolean checked;
	private boolean selectable;
	private String value;
	private String indent;
	private String badge;
	private NativeObject devValue;

	private List<UiComponent> widgets = new ArrayList<UiComponent>();
	private List<UiComponent> roleWidgets = new ArrayList<UiComponent>();
	private List<UiListColumn> columns = new ArrayList<UiListColumn>();
	private List<UiListItem> subItems = new ArrayList<UiListItem>();

	/**
	 * "true" or "sort" makes this a template row of a reuse list.
	 */
	public void jsConstructor(String reuse) {
		super.jsConstructor();
		this.reuse = "true".equals(reuse) || "sort".equals(reuse);
		buildView();
	}

	private void buildView() {
		rowView = new LinearLayout(context);
		rowView.setOrientation(LinearLayout.HORIZONTAL);
		rowView.setGravity(Gravity.CENTER_VERTICAL);
		rowView.setMinimumHeight(DisplayUtils.dipToPx(context, 44));
		int padding = DisplayUtils.dipToPx(context, 10);
		rowView.setPadding(padding, padding, padding, padding);
		rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor(BASE_STYLE)));
		background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
		rowView.setBackgroundDrawable(background);

		indentView = new View(context);
		rowView.addView(indentView, new LinearLayout.LayoutParams(0, 0));

		iconView = new GifImageView(context);
		iconView.setVisibility(View.GONE);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.rightMargin = padding;
		rowView.addView(iconView, iconParams);

		leftBox = newBox();
		rowView.addView(leftBox);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		rowView.addView(contentLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		rightBox = newBox();
		rowView.addView(rightBox);

		badgeView = new BadgeView(context);
		badgeView.setVisibility(View.GONE);
		rowView.addView(badgeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setVisibility(View.GONE);
		rowView.addView(checkBox);

		accessoryView = new TextView(context);
		accessoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		accessoryView.setTextColor(Color.GRAY);
		accessoryView.setPadding(padding, 0, 0, 0);
		accessoryView.setVisibility(View.GONE);
		rowView.addView(accessoryView);
	}

	private LinearLayout newBox() {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.HORIZONTAL);
		box.setGravity(Gravity.CENTER_VERTICAL);
		box.setVisibility(View.GONE);
		return box;
	}

	@Override
	public View getView() {
		return rowView;
	}

	@Override
	public void onChildAdded(UiComponent child) {
		addWidget(child);
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(rowView, style);
		ViewStyler.applyPadding(rowView, style);
		ViewStyler.applyDisplay(rowView, style);
	}

	/**
	 * Adds style entries after the current ones, so they win where both set the same key.
	 */
	public void updateStyle(String styleText) {
		String current = getStyle();
		setStyle(StringUtils.isEmpty(current) ? styleText : current + ";" + styleText);
	}

	public ListComponent getList() {
		return list;
	}

	public void setList(ListComponent list) {
		this.list = list;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * "true" (any case) folds the sub items away.
	 */
	public void setCollapsed(String collapsed) {
		this.collapsed = "true".equalsIgnoreCase(collapsed);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setAnimation(String animation) {
		this.animation = animation;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	/**
	 * A script string or a script function.
	 */
	public void setOnClick(Object onClick) {
		this.onClick = onClick;
	}

	/**
	 * A script string or a script function.
	 */
	public void setOnLongClick(Object onLongClick) {
		this.onLongClick = onLongClick;
	}

	/**
	 * Any value but "none" shows a mark at the right end: an arrow, or on a row with sub items
	 * a fold mark.
	 */
	public void setAccessory(String accessory) {
		this.accessory = accessory;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = "true".equalsIgnoreCase(checked);
		checkBox.setChecked(this.checked);
	}

	/**
	 * "true" (any case) shows a check box that a click toggles.
	 */
	public void setSelectable(String selectable) {
		this.selectable = "true".equalsIgnoreCase(selectable);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIndent() {
		return indent;
	}

	/**
	 * Left indent in dp.
	 */
	public void setIndent(String indent) {
		this.indent = indent;
	}

	/**
	 * An empty badge hides it.
	 */
	public void setBadge(String badge) {
		this.badge = badge;
	}

	public NativeObject getDevValue() {
		return devValue;
	}

	public void setDevValue(NativeObject devValue) {
		this.devValue = devValue;
	}

	/**
	 * "t" (columns) and "x" lay the content out in a row; anything else stacks it.
	 */
	public void setLayout(String layout) {
		if ("t".equals(layout) || "x".equals(layout)) {
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * Places a widget by role: "left" before the content, any other role after it.
	 */
	public void setRoleWidget(UiComponent widget, String role) {
		if (widget == null) {
			return;
		}
		roleWidgets.add(widget);
		widget.setParent(this);
		LinearLayout box = "left".equals(role) ? leftBox : rightBox;
		attach(box, widget.getView());
		box.setVisibility(View.VISIBLE);
	}

	public List<UiListColumn> getColumns() {
		return columns;
	}

	public void addColumn(UiListColumn column) {
		if (column == null) {
			return;
		}
		columns.add(column);
		attach(contentLayout, column.getView());
	}

	/**
	 * Lays the columns out side by side; each takes an even share of the width unless its style
	 * sets one.
	 */
	public void layoutColumns() {
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
	}

	public List<UiComponent> getWidgets() {
		return widgets;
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
		attach(contentLayout, widget.getView());
	}

	public void removeWidget(UiComponent widget) {
		if (widgets.remove(widget) && widget.getView() != null) {
			contentLayout.removeView(widget.getView());
		}
	}

	/**
	 * Takes the widgets and columns off the row; the widget and column lists are kept.
	 */
	public void clearContent() {
		contentLayout.removeAllViews();
	}

	/**
	 * The named widgets of the row (plain, column and role widgets, and the named widgets inside
	 * their containers), by name.
	 */
	public Map<String, UiComponent> getFields() {
		Map<String, UiComponent> fields = new HashMap<String, UiComponent>();
		collectFields(widgets, fields);
		collectFields(roleWidgets, fields);
		for (UiListColumn column : columns) {
			collectFields(column.widgets, fields);
		}
		return fields;
	}

	private void collectFields(List<UiComponent> components, Map<String, UiComponent> fields) {
		for (UiComponent component : components) {
			if (StringUtils.isNotEmpty(component.getName())) {
				fields.put(component.getName(), component);
			}
			if (component instanceof BaseWidget) {
				collectFields(((BaseWidget) component).children, fields);
			}
		}
	}

	public List<UiListItem> getSubItems() {
		return subItems;
	}

	public void addSubItem(UiListItem item) {
		subItems.add(item);
		item.setParent(this);
	}

	/**
	 * The item this one is a sub item of, or null for a top-level item.
	 */
	public UiListItem getParentItem() {
		return parent instanceof UiListItem ? (UiListItem) parent : null;
	}

	/**
	 * Brings the row up to date with its properties, then its sub items, and shows or hides them
	 * by the folded state.
	 */
	public void refresh() {
		int indentPx = StringUtils.isNumeric(indent) ? DisplayUtils.dipToPx(context, Integer.parseInt(indent)) : 0;
		indentView.setLayoutParams(new LinearLayout.LayoutParams(indentPx, 0));

		showIcon();

		if (StringUtils.isEmpty(badge)) {
			badgeView.setVisibility(View.GONE);
		} else {
			badgeView.setText(badge);
			badgeView.setVisibility(View.VISIBLE);
		}

		checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
		checkBox.setChecked(checked);

		if (StringUtils.isEmpty(accessory) || "none".equalsIgnoreCase(accessory)) {
			accessoryView.setVisibility(View.GONE);
		} else {
			accessoryView.setText(subItems.isEmpty() ? "\u203A" : (collapsed ? "\u25B8" : "\u25BE"));
			accessoryView.setVisibility(View.VISIBLE);
		}

		if (!reuse) {
			rowView.setOnClickListener(new ActionClickListener(this));
			if (onLongClick != null) {
				rowView.setOnLongClickListener(new LongClickListener(this));
			}
		}

		for (UiListItem item : subItems) {
			item.refresh();
		}
		showSubItems(!collapsed);
	}

	private void showSubItems(boolean show) {
		for (UiListItem item : subItems) {
			item.getView().setVisibility(show ? View.VISIBLE : View.GONE);
			item.showSubItems(show && !item.collapsed);
		}
	}

	/**
	 * A local icon is looked up like other page images; a remote one is downloaded into the cache
	 * directory and kept in the image cache.
	 */
	private void showIcon() {
		if (StringUtils.isEmpty(icon)) {
			iconView.setVisibility(View.GONE);
			return;
		}
		iconView.setVisibility(View.VISIBLE);
		if (icon.startsWith("http://") || icon.startsWith("https://")) {
			String localPath = AppHelper.getCacheDir(context) + Integer.toHexString(icon.hashCode())
					+ icon.substring(icon.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
			ImageCache cache = ImageCacheManagerImpl.getInstance();
			Bitmap cached = cache.getBitmap(localPath);
			if (cached != null) {
				iconView.setImageBitmap(cached);
			} else if (icon.toLowerCase().endsWith(".gif")) {
				new GifLoadThread(this, icon, localPath, page, iconView).start();
			} else {
				new ImageLoadThread(this, icon, localPath, page, iconView, cache).start();
			}
		} else {
			Drawable drawable = DisplayUtils.loadDrawable(page, icon);
			if (drawable != null) {
				iconView.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * A click folds or unfolds the sub items, toggles the check box of a selectable row, then
	 * runs the onclick and href (after the confirm text, if any).
	 */
	void performAction() {
		if (!subItems.isEmpty()) {
			collapsed = !collapsed;
			refresh();
		}
		if (selectable) {
			checked = !checked;
			checkBox.setChecked(checked);
		}
		ClickActions.confirmAndRun(this, confirm, onClick, href, target, animation);
	}

	private static void attach(LinearLayout box, View view) {
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		box.addView(view);
	}
}
