package cn.brinelin.msm.ui;

import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a page's options menu.
 */
public class MenuConfig extends ScriptableObject {

	protected AppUi page;
	private List<MenuItem2> items = new ArrayList<MenuItem2>();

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

	public List<MenuItem2> getItems() {
		return items;
	}

	public MenuItem2 getItem(int index) {
		return items.get(index);
	}

	public void addItem(MenuItem2 item) {
		items.add(item);
	}

	public void removeItem(int index) {
		items.remove(index);
	}

	public void clearItems() {
		items.clear();
	}
}
