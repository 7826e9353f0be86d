package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

/**
 * Widget that stacks its children in a vertical LinearLayout.
 */
public class VerticalLayoutWidget extends BaseWidget {
	
	private StyleAttributes layoutStyle;


	protected void jsConstructor() {
		super.jsConstructor();
		initLayout();
	}

	private void initLayout() {

		// Full width, with height wrapping the children.
		view = new LinearLayout(page.getContext());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	protected void applyStyle(StyleAttributes a) {
		setLayoutStyle(a);
		ViewStyler.applyBaseStyles((View) view, a);
		ViewStyler.applyLayoutStyles(view, a);
		ViewStyler.applyBorderStyles(view, a);
	}

	/**
	 * A null child is ignored; any other child is recorded, gets this widget as its parent and is
	 * added to the layout.
	 */
	public void onChildAdded(UiComponent element) {
		if(element != null){
			this.children.add(element);
			element.setParent((ChildListener) this);
			DisplayUtils.addToLayout(view, element);
		}
	}

	public void setLayoutStyle(StyleAttributes layoutStyle) {
		this.layoutStyle = layoutStyle;
	}


}
