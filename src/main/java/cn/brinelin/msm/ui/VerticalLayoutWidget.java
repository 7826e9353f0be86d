/*
 * Vertical container: jsConstructor builds a full-width LinearLayout as contentLayout, and
 * addComponent records each child, makes this widget its parent and attaches the child's view.
 * page must already be set when jsConstructor runs, since its context builds the layout.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

public class VerticalLayoutWidget extends BaseWidget {
	
	private StyleAttributes layoutStyle;


	protected void jsConstructor() {
		super.jsConstructor();
		initLayout();
	}

	private void initLayout() {

		contentLayout = new LinearLayout(page.getContext());
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((LinearLayout) contentLayout).setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public View getView() {
		return contentLayout;
	}

	@Override
	protected void applyStyles(StyleAttributes a) {
		// The style is kept in layoutStyle before the view, layout and background styles are
		// applied.
		setLayoutStyle(a);
		ViewStyler.applyViewStyle(contentLayout, a);
		ViewStyler.applyLayoutStyle(contentLayout, a);
		ViewStyler.applyBackground(contentLayout, a);
	}

	public void addComponent(UiComponent element) {
		// A null element is ignored.
		if(element != null){
			this.children.add(element);
			element.setParent((ChildListener) this);
			DisplayUtils.attachComponent(contentLayout, element);
		}
	}

	public void setLayoutStyle(StyleAttributes layoutStyle) {
		this.layoutStyle = layoutStyle;
	}


}
