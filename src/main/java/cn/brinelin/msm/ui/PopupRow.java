/*
 * Forms one popup row as a horizontal LinearLayout created in jsConstructor. Children added to it
 * get text styling and padding chosen from the parent popup's alignment and the row's menu type,
 * so setParentPopup and setMenuType must come before the children are added to take effect. The
 * popup's item click listeners read the handler name when the row is tapped.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.diagnostic.ViewStyler;

public class PopupRow extends BaseWidget {
	@Override
	public View getView() {
		return layout;
	}

	@Override
	protected void applyStyles(StyleAttributes styles) {
		ViewStyler.applyAlignment(layout, styles);
		ViewStyler.applyViewStyle(layout, styles);
		ViewStyler.applyMargin(layout, styles);
		ViewStyler.applySize(layout, styles);
	}

	private void createLayout() {
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.LEFT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		createLayout();
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	private LinearLayout layout;
	private String handlerName;
	private PopupView parentPopup;
	private String style;

	@Override
	public void addComponent(UiComponent child) {
		if (child != null) {
			StyleAttributes styles = child.getStyleAttributes();
			// Children whose display is none or hidden keep their own styles, but they are still
			// added to the row below.
			String display = styles.get("display");
			if (!"none".equals(display) && !"hidden".equals(display)) {
				// The condition reduces to either no parent popup or a parent whose alignment is
				// not "topright". Text children in that case get white, 18-size, left-aligned
				// text, while topright ones get 15-size centred text.
				if (child instanceof HtmlTextView
						&& (parentPopup != null
								&& !"topright".equals(parentPopup
										.getAlignment()) || parentPopup == null)) {
					child.setStyle("color", "white");
					child.setStyle("font-size", "18");
					child.setStyle("text-align", "left");
				} else if (child instanceof HtmlTextView) {
					child.setStyle("color", "white");
					child.setStyle("font-size", "15");
					child.setStyle("text-align", "center");
				}
				// The "titlelist" menu type gives a wider left padding of 15 for its children;
				// every other type gets an even 5.
				if ("titlelist".equals(style))
					child.setStyle("padding", "5 5 5 15");
				else
					child.setStyle("padding", "5");
			}
			this.children.add(child);
			child.setParent(this);
			// Same condition as above; for topright popups the row also centres its children both
			// vertically and horizontally.
			if ((parentPopup != null && !"topright".equals(parentPopup
					.getAlignment()))
					|| parentPopup == null)
				this.layout.addView(child.getView(),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			else {
				layout.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL);
				this.layout.addView(child.getView(),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public void setParentPopup(PopupView popup) {
		this.parentPopup = popup;
	}

	public void setMenuType(String style) {
		this.style = style;
	}
}
