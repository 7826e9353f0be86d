/*
 * Wraps a centered vertical LinearLayout as a script-created widget; jsConstructor builds the
 * layout, so getView returns null until it has run. addComponent gives each child default padding,
 * and default text styles for HtmlTextView, then records it in children and adds its view. A click
 * on the layout runs the clickAction script with the container as scope.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import util.StringUtils;

public class LinearContainer extends BaseWidget {
	private LinearLayout container;
	private String clickAction;

	@Override
	public View getView() {
		return container;
	}

	@Override
	protected void applyStyles(StyleAttributes attributes) {
		ViewStyler.applyLayoutStyle(container, attributes);
		ViewStyler.applyViewStyle(container, attributes);
		ViewStyler.applyBackground(container, attributes);
		ViewStyler.applyBackground(container, attributes);
	}

	private void createContainer() {
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setOnClickListener(new ContainerClickListener(this));
	}

	protected void performClick() {
		// An empty or unset action makes a click do nothing; script errors are shown as a dialog
		// instead of being thrown.
		if (StringUtils.isNotEmpty(clickAction)) {
			try {
				jsContext.evaluateString(this, clickAction, "onclick", 0, null);
			}
			catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}
	}

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		createContainer();
	}

	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}

	@Override
	public void addComponent(UiComponent element) {
		if (element != null) {
			if (element instanceof HtmlTextView) {
				element.setStyle("color", "black");
				element.setStyle("font-size", "16");
				element.setStyle("text-align", "center");
			}
			element.setStyle("padding", "2 3 2 3");
			children.add(element);
			element.setParent((ChildListener) this);
			container.addView(element.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
