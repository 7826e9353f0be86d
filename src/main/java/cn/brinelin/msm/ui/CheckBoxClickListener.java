/*
 * On a toggle click, runs the row's onclick script, then stores the toggle's checked state in the
 * row attributes under the widget key as a {checked} object, which the toggle branch of
 * applyAttributes reads back when the row is bound again.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.NativeObject;

class CheckBoxClickListener implements View.OnClickListener {
	final FormListAdapter adapter;
	final ToggleView item;
	final String onClickScript;
	final int rowIndex;
	final String rowKey;

	CheckBoxClickListener(FormListAdapter adapter, ToggleView item, String onClickScript, int rowIndex, String rowKey) {
		this.adapter = adapter;
		this.item = item;
		this.onClickScript = onClickScript;
		this.rowIndex = rowIndex;
		this.rowKey = rowKey;
	}
	
	@Override
	public void onClick(View v) {
		try {
			adapter.page.getPage().getPageListener().evaluateString(item, onClickScript, "onclick", 0, null);
			boolean checked = item.isChecked();
			PageContext elem = adapter.getItems().get(rowIndex);
			NativeObject js = new NativeObject();
			js.put("checked", js, Boolean.valueOf(checked));
			elem.putAttribute(rowKey, (Object) js);
		} catch (Exception e) {
			ErrorDialogs.showJsError(adapter.page.getPage(), e);
		}
	}
}
