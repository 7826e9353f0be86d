/*
 * Gives scripts an ActionMenu class over the inherited sheet dialog. show and open both display
 * the sheet, close hides it, add, remove and clear change the item list, and items returns a copy
 * of that list as a script array.
 */
package cn.brinelin.msm.javascript;

import org.mozilla.javascript.NativeArray;

import cn.brinelin.msm.ui.LabelField;
import cn.brinelin.msm.ui.SheetDialogComponent;

import java.util.List;

public class JsActionMenu extends SheetDialogComponent {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "ActionMenu";
	}

	public void jsFunction_show() {
		super.showSheet();
	}

	public NativeArray jsGet_items() {
		List items = getItems();
		return new NativeArray(items.toArray(new Object[0]));
	}

	public void jsFunction_open() {
		super.showSheet();
	}

	public void jsFunction_close() {
		super.hide();
	}

	public void jsFunction_add(LabelField item) {
		super.addItem(item);
	}

	public void jsFunction_remove(Object itemOrIndex) {
		if (itemOrIndex instanceof LabelField) {
			List<LabelField> itemsList = getItems();
			for (int i = 0; i < itemsList.size(); i++) {
				LabelField item = (LabelField) itemsList.get(i);
				if (item == itemOrIndex) {
					getItems().remove(i);
				}
			}
		} else {
			// An argument that is not an item is read as an index through its string form. When
			// Integer.valueOf rejects it, as with a Double 2.0 whose string is "2.0", it is parsed
			// as a double and truncated to 2.
			Integer index;
			String str = String.valueOf(itemOrIndex);
			try {
				index = Integer.valueOf(str);
			} catch (Exception e) {
				double d = Double.valueOf(str);
				index = (int) d;
			}
			// intValue makes this call remove by position rather than by object.
			getItems().remove(index.intValue());
		}
	}

	public void jsFunction_clear() {
		super.clearItems();
	}

}
