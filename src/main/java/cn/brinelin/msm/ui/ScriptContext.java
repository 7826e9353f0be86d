package cn.brinelin.msm.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import util.StringUtils;

/**
 * The navigation menu of a page: a popup below the title bar listing horizontal item rows. A
 * click on a row closes the menu and runs the row's script.
 */
public class ScriptContext extends UiComponent {

	private List<HorizontalLayout> items = new ArrayList<HorizontalLayout>();
	private LinearLayout itemsLayout;
	private PopupWindow window;
	private ImageView anchorView;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		window = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
		// A transparent background lets touches outside dismiss the popup.
		window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		window.setOnDismissListener(new MenuPopupDismissListener(this));
	}

	@Override
	public View getView() {
		return itemsLayout;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyViewStyle(itemsLayout, style);
	}

	public void setWidth(String width) {
		if (StringUtils.isNotBlank(width)) {
			window.setWidth(ViewStyler.parseWidth(context, width, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public List<HorizontalLayout> getItems() {
		return items;
	}

	public void addItem(HorizontalLayout item) {
		items.add(item);
	}

	public void removeItem(HorizontalLayout item) {
		items.remove(item);
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * The arrow image next to the title that the menu opens from and turns back on closing.
	 */
	public void setAnchorView(ImageView anchorView) {
		this.anchorView = anchorView;
	}

	public ImageView getAnchorView() {
		return anchorView;
	}

	/**
	 * Fills the popup with the current item rows and returns it, ready to show.
	 */
	public PopupWindow prepareWindow() {
		itemsLayout.removeAllViews();
		for (final HorizontalLayout item : items) {
			View view = item.getView();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view.setOnClickListener(new PopupItemClickListener(this, item));
			itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return window;
	}

	/**
	 * Shows the menu below the arrow, or at the top of the page when there is none.
	 */
	public void open() {
		PopupWindow popup = prepareWindow();
		if (anchorView != null) {
			popup.showAsDropDown(anchorView);
		} else {
			popup.showAtLocation(page.getViewBuilder().getView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void close() {
		window.dismiss();
	}

	void runItemScript(HorizontalLayout item) {
		String script = item.getLabel();
		if (StringUtils.isNotBlank(script)) {
			try {
				jsContext.evaluateString(item, script, "onclick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	void turnArrowBack() {
		if (anchorView != null) {
			Animation animation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(150);
			animation.setFillAfter(true);
			anchorView.startAnimation(animation);
		}
	}
}
