/*
 * Writes each edit of a TextInput back into the adapter's row data under the widget key.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.widget.EditText;

class AltTextInputWatcher extends FormListAdapter.InputWatcherBase {
	final FormListAdapter adapter;
	final EditText editText;
	final String key;

	AltTextInputWatcher(FormListAdapter adapter, FormListAdapter.RowHolder holder, EditText editText, String key) {
		adapter.super(holder);
		this.adapter = adapter;
		this.editText = editText;
		this.key = key;
	}
	
	@Override
	public void onTextEdited(Editable s, FormListAdapter.RowHolder widgetRow) {
		// The tag is read at edit time, not at construction, because getView retags recycled edit
		// texts with their current row.
		int i = (Integer) editText.getTag();
		adapter.updateValue(key, s.toString(), i);
	}
}
