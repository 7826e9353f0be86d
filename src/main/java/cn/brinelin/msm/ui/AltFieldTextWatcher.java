/*
 * Pushes a list row's text edits into the adapter's data. On each change it passes its field key,
 * the new text and the row position to the adapter's updateValue.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.widget.EditText;

class AltFieldTextWatcher extends IndexedListAdapter.ItemTextWatcher {

	final EditText editText;
	final String fieldKey;
	final IndexedListAdapter owner;

	AltFieldTextWatcher(IndexedListAdapter adapter, IndexedListAdapter.ViewHolder viewholder, EditText edittext, String fieldName) {
		// The enclosing adapter must be given explicitly because ItemTextWatcher is an inner class
		// of the adapter.
		adapter.super(viewholder);
		owner = adapter;
		editText = edittext;
		fieldKey = fieldName;
	}

	@Override
	public void onTextEdited(Editable editable, IndexedListAdapter.ViewHolder holder) {
		// The position is read from the tag at edit time, not kept from construction, because
		// getView retags recycled rows.
		int itemPostion = ((Integer) editText.getTag()).intValue();
		owner.updateValue(fieldKey, editable.toString(), itemPostion);
	}
}
