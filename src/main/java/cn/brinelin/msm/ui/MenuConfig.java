package cn.brinelin.msm.ui;

import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a page's options menu.
 */
public class MenuConfig extends ScriptableObject {

	protected AppUi page;
	private List<MenuItem> items = new ArrayList<MenuItem>();

	@Override
	public String getClassName() {
		return "Menu";
	}

	/**
	 * Binds the menu to the page that is the script's top-level scope.
	 */
	protected void jsConstructor() {
		page = (AppUi) getTopLevelScope(this);
	}

	public List<MenuItem> getItems() {
		return items;
	}

	public MenuItem getItem(int index) {
		return items.get(index);
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public void removeItem(int index) {
		items.remove(index);
	}

	public void clearItems() {
		items.clear();
	}
}
