/*
 * Writes each edit of a TextInputField back into the adapter's row data under the widget key, as
 * {value} objects.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.widget.EditText;

class TextInputWatcher extends FormListAdapter.InputWatcherBase {
	final FormListAdapter adapter;
	final EditText editText;
	final String key;

	TextInputWatcher(FormListAdapter adapter, FormListAdapter.RowHolder holder, EditText editText, String key) {
		adapter.super(holder);
		this.adapter = adapter;
		this.editText = editText;
		this.key = key;
	}
	
	@Override
	public void onTextEdited(Editable s, FormListAdapter.RowHolder widgetRow) {
		// The tag holds the current row; getView resets it whenever the view is recycled.
		int i = (Integer) editText.getTag();
		adapter.updateValue(key, s.toString(), i);
	}
}
