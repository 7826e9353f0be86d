/*
 * Builds a script-driven popup menu on a PopupWindow in one of three styles fixed by
 * jsConstructor: title, title list or normal list. Rows live in the rows list, which the list
 * styles display through a PopupRowAdapter sharing that same list; their click and dismiss
 * listeners read rows, window and the dismiss image back from this object. Show, insert, remove
 * and clear calls each go through prepareWindow, which rebuilds the adapter before the window is
 * used. Widths are fractions of the screen width taken from DeviceInfo.
 */
package cn.brinelin.msm.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinelin.msm.application.DeviceInfo;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

public class PopupView extends UiComponent implements ChildListener {
	public static enum PopupStyle {
		/**
		 * toString gives the lower-case label, and LIST's label "titlelist" matches the id that
		 * selects it.
		 */
		TITLE("title"), NORMAL("normal"), LIST("titlelist");

		private String label;

		PopupStyle(String label) {
			this.label = label;
		}

		public String toString() {
			return this.label;
		}
	}

	private ListView listView;
	private LinearLayout anchorLayout;
	private ImageView dismissImage;
	private LinearLayout menuLayout;
	private LinearLayout mainLayout;
	private TextView titleView;
	List<PopupRow> rows = new ArrayList<PopupRow>();
	PopupWindow window;
	private String alignment;

	private String tag;
	private PopupStyle style = PopupStyle.NORMAL;
	private PopupRowAdapter adapter;
	private Drawable background;

	/**
	 * The id is matched case-insensitively against "title" and "titlelist"; anything else,
	 * including null, keeps NORMAL.
	 */
	public void jsConstructor(String id) {
		if ("title".equalsIgnoreCase(id))
			this.style = PopupStyle.TITLE;
		else if ("titlelist".equalsIgnoreCase(id))
			this.style = PopupStyle.LIST;
		super.jsConstructor();
		initStyle(this.style);
	}

	private void initStyle(PopupStyle style) {
		// Title and list styles share the popup_operation layout and a window four fifths of the
		// screen wide, so 1080 px gives 864 px. The title style shows mainLayout and sets no list,
		// dismiss or click listener.
		if (PopupStyle.TITLE.equals(style)) {
			this.menuLayout = (LinearLayout) LayoutInflater
					.from(this.context).inflate(R.layout.popup_operation, null);
			this.setAnchorLayout(this.menuLayout);
			this.mainLayout = ((LinearLayout) this.getAnchorView()
					.findViewById(R.id.popmainlayout));
			this.mainLayout.setVisibility(View.VISIBLE);
			this.titleView = (TextView) this.getAnchorView().findViewById(
					R.id.popTx);
			int widthPixels = DeviceInfo.getInstance().getScreenWidth();
			window = new PopupWindow(this.getAnchorView(), widthPixels * 4 / 5,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			window.setOutsideTouchable(true);
			ColorDrawable drawable = new ColorDrawable(0x00FFFFFF);
			window.setBackgroundDrawable(drawable);
			window.update();
		} else if (PopupStyle.LIST.equals(style)) {
			this.menuLayout = (LinearLayout) LayoutInflater
					.from(this.context).inflate(R.layout.popup_operation, null);
			this.setAnchorLayout(this.menuLayout);
			this.setListView((ListView) this.getAnchorView().findViewById(
					R.id.popup_menu_title_list));
			this.titleView = (TextView) this.getAnchorView().findViewById(
					R.id.popTx);

			int widthPixels = DeviceInfo.getInstance().getScreenWidth();
			window = new PopupWindow(this.getAnchorView(), widthPixels * 4 / 5,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			window.setOutsideTouchable(true);
			ColorDrawable drawable = new ColorDrawable(0x00FFFFFF);
			window.setBackgroundDrawable(drawable);
			window.update();
			window.setOnDismissListener(new ListDismissListener(this));
			this.getListView().setOnItemClickListener(
					new ListItemClickListener(this));
		} else {
			this.menuLayout = (LinearLayout) LayoutInflater
					.from(this.context).inflate(
							R.layout.popup_app_operation, null);
			this.setAnchorLayout(this.menuLayout);
			this.setListView((ListView) this.getAnchorView().findViewById(
					R.id.popup_menu_list));
			this.mainLayout = ((LinearLayout) this.getAnchorView()
					.findViewById(R.id.popmainlayout));
			int widthPixels = DeviceInfo.getInstance().getScreenWidth();
			window = new PopupWindow(this.getAnchorView(), widthPixels / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			window.setOutsideTouchable(true);
			ColorDrawable drawable = new ColorDrawable(0x00FFFFFF);
			window.setBackgroundDrawable(drawable);
			window.update();
			window.setOnDismissListener(new NormalDismissListener(this));
			this.getListView().setOnItemClickListener(
					new NormalItemClickListener(this));
		}
	}

	public PopupWindow prepareWindow() {
		// The title style shows only the first row and fails when no rows exist; the row is added
		// only while it has no parent.
		if (PopupStyle.TITLE.equals(this.style)) {
			View first = rows.get(0).getView();
			if (first.getParent() == null)
				mainLayout.addView(first);
		} else {
			adapter = new PopupRowAdapter(this);
			// Dividers are kept only for the center and topright alignments.
			if (!"center".equals(alignment) && !"topright".equals(alignment))
				this.getListView().setDivider(null);
			if ("topright".equals(alignment) && menuLayout != null) {
				if (getListView() != null) {
					getListView().setSelector(R.drawable.popmenu_list_item);
				}
				// The topright background is applied only when setBackgroundImage has not already
				// set one.
				if (background == null)
					this.menuLayout.setBackgroundResource(R.drawable.imag_topright);
			}
			getListView().setAdapter(adapter);
			getListView().requestFocus();
		}
		return window;
	}

	@Override
	public void onChildAdded(UiComponent child) {

	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		ViewStyler.applyViewStyle(anchorLayout, styles);
	}

	public List<PopupRow> getRows() {
		return rows;
	}

	public void addRow(PopupRow row) {
		rows.add(row);
	}

	@Override
	public View getView() {
		// Returns a fresh empty layout on each call, since the popup is shown through its window
		// rather than placed in a view tree.
		return new LinearLayout(this.context);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}

	public void setAnchorLayout(LinearLayout anchorLayout) {
		this.anchorLayout = anchorLayout;
	}

	public View getAnchorView() {
		return this.anchorLayout;
	}

	public void setDismissImage(ImageView dismissImage) {
		this.dismissImage = dismissImage;
	}

	public ImageView getDismissImage() {
		return dismissImage;
	}

	public void setBackgroundImage(String src) {
		if (StringUtils.isNotEmpty(src)) {
			StyleAttributes css = new StyleAttributes(("background:" + src));
			Drawable drawable = ViewStyler.createBackground(context, css);
			this.background = drawable;
			// Looks up popLayout inside menuLayout, so this needs jsConstructor to have run first.
			LinearLayout lay = (LinearLayout) menuLayout
					.findViewById(R.id.popLayout);
			if (!"center".equalsIgnoreCase(alignment)) {
				// Any alignment other than center, including none, gets 15 dip of top padding and
				// 10 raw pixels of bottom padding.
				int topPadding = DisplayUtils.dipToPx(context, 15);
				lay.setPadding(0, topPadding, 0, 10);
			}
			lay.setBackgroundDrawable(null);
			lay.setBackgroundDrawable(drawable);
		}
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public String getAlignment() {
		return alignment;
	}

	public void show() {
		prepareWindow().showAtLocation(anchorLayout, Gravity.CENTER, 0, 0);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void dismiss() {
		window.dismiss();
	}

	public void setTitle(String title) {
		if (titleView != null) {
			if (StringUtils.isNotEmpty(title))
				titleView.setText(title);
			else
				titleView.setText("");
		}
	}

	public void insertRow(PopupRow row) {
		row.setParentPopup(this);
		// Only the title style adds the row to rows here. For list styles the row reaches rows
		// through the adapter below, which holds the same list.
		if (PopupStyle.TITLE.equals(this.style))
			rows.add(row);
		// prepareWindow first builds a new adapter over rows, and then the row is added and the
		// list refreshed. For the title style, adapter stays null.
		prepareWindow();
		if (adapter != null) {
			adapter.getItems().add(row);
			adapter.notifyDataSetChanged();
		}
	}

	public void removeRow(PopupRow row) {
		// In the title style adapter is null, so rows is left unchanged.
		row.setParentPopup(this);
		prepareWindow();
		if (adapter != null) {
			adapter.getItems().remove(row);
			adapter.notifyDataSetChanged();
		}
	}

	public void showRelativeTo(UiComponent component) {
		// For a ViewComponent the popup drops down below its content view rather than below its
		// outer view.
		if (component instanceof ViewComponent) {
			ViewComponent view = (ViewComponent) component;
			View v = view.getContent();
			this.prepareWindow().showAsDropDown(v);
		} else {
			View v = component.getView();
			this.prepareWindow().showAsDropDown(v, 0, 0);
		}
	}

	public void setWidth(String value) {
		if (StringUtils.isNotEmpty(value)) {
			// The value is a plain integer in pixels, such as "300", and non-numeric text throws
			// NumberFormatException.
			int w = Integer.valueOf(value);
			window.setWidth(w);
		}
	}

	public void clearRows() {
		// Clearing through the adapter also empties the shared rows list; in the title style
		// nothing is cleared.
		prepareWindow();
		if (adapter != null) {
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
		}
	}
}
