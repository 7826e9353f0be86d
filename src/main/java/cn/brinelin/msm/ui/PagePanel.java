/*
 * Builds a page layout: a full-size frame holding a vertical content column whose first child is
 * an items column. jsConstructor must run first, since it creates the layouts the setters add to,
 * and it adds a default background style. The header and footer go into the items column. The
 * sidebar and bottom bar are appended to the content column below it, in the order their setters
 * are called.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.diagnostic.ViewStyler;

public class PagePanel extends UiComponent {

	public PagePanel(){

	}

	private LinearLayout contentLayout;
	private LinearLayout itemsLayout;

	private TitleBar header;
	private HeaderBase footer;
	private PagerComponent sidebar;
	private FaceLayoutWidget bottomBar;
	private FrameLayout rootLayout;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initLayout();
	}

	private void initLayout() {
		rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Added first, so the header and footer always sit above the sidebar and bottom bar.
		contentLayout.addView(itemsLayout);

		rootLayout.addView(contentLayout);

		applyBackground();
	}

	private void applyBackground() {
		addStyle("background:#E7E7E7");
	}


	@Override
	public View getView() {
		return rootLayout;
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		// Layout, view and padding styles go to the content column.
		ViewStyler.applyLayoutStyle(contentLayout, styles);
		ViewStyler.applyViewStyle(contentLayout, styles);
		ViewStyler.applyPadding(contentLayout, styles);
		// The background goes to the outer frame, so it covers the whole page and not just the
		// padded content.
		ViewStyler.applyBackground(rootLayout, styles);
	}

	public void setHeader(TitleBar header) {
		if (header != null) {
			// Index 0 keeps the header above anything already in the column, such as a footer set
			// earlier.
			itemsLayout.addView(header.getView(), 0);
		}
		this.header = header;
	}

	public void setFooter(HeaderBase footer) {
		if (footer != null) {
			// Appended at the end, so it comes after the header and any earlier footer.
			itemsLayout.addView(footer.getView());
		}
		this.footer = footer;
	}

	public PagerComponent getSidebar() {
		return sidebar;
	}

	public void setSidebar(PagerComponent sidebar) {
		this.sidebar = sidebar;
		contentLayout.addView(sidebar.getView());
	}

	public void setBottomBar(FaceLayoutWidget bottomBar) {
		if (bottomBar != null) {
			contentLayout.addView(bottomBar.getView());
		}
		this.bottomBar = bottomBar;
	}

}
