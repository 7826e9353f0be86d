package cn.brinelin.msm.ui;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for widgets that hold child widgets in a content layout.
 */
public abstract class BaseWidget extends UiComponent implements ChildListener {

	protected List<UiComponent> children = new ArrayList<UiComponent>();
	protected LinearLayout contentLayout;

	@Override
	public void onChildAdded(UiComponent child) {
		addComponent(child);
	}

	/**
	 * Records the child, makes this widget its parent and adds its view to the content layout. A
	 * null child is ignored.
	 */
	public void addComponent(UiComponent child) {
		if (child != null) {
			children.add(child);
			child.setParent(this);
			View view = child.getView();
			if (view != null) {
				contentLayout.addView(view);
			}
		}
	}

	/**
	 * Removes the child and its view and unregisters it from the page; a component that is not a
	 * child is left alone.
	 */
	public void removeComponent(UiComponent child) {
		if (children.remove(child)) {
			child.remove();
		}
	}

	public boolean containsComponent(UiComponent child) {
		return children.contains(child);
	}

	/**
	 * Removes every child as removeComponent does.
	 */
	public void clearComponents() {
		for (UiComponent child : children) {
			child.remove();
		}
		children.clear();
	}
}
