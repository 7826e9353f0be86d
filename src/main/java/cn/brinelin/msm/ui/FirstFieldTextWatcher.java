/*
 * Feeds a list row's text edits back into the adapter. After each change it sends the field key,
 * the text and the row position to updateValue.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.widget.EditText;

class FirstFieldTextWatcher extends IndexedListAdapter.ItemTextWatcher {

	final EditText editText;
	final String fieldKey;
	final IndexedListAdapter owner;

	FirstFieldTextWatcher(IndexedListAdapter adapter, IndexedListAdapter.ViewHolder viewholder, EditText edittext, String s) {
		adapter.super(viewholder);
		owner = adapter;
		editText = edittext;
		fieldKey = s;
	}

	@Override
	public void onTextEdited(Editable editable, IndexedListAdapter.ViewHolder holder) {
		// Reading the tag here follows view recycling, since getView resets it for each row shown.
		int itemPostion = ((Integer) editText.getTag()).intValue();
		owner.updateValue(fieldKey, editable.toString(), itemPostion);
	}
}
