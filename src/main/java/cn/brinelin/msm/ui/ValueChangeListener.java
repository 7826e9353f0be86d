/*
 * On every slider change, writes the value back through setValueText and then calls the script
 * callback, showing any script error in a dialog.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.ErrorDialogs;
import org.mozilla.javascript.Function;

import com.gc.materialdesign.utils.Sli;

class ValueChangeListener implements Sli.OnValueChangedListener {

	final SeekBarItem owner;
	final Function callback;
	
	ValueChangeListener(SeekBarItem seekBarItem, Function function) {
		owner = seekBarItem;
		callback = function;
	}

	@Override
	public void onValueChanged(int value) {
		owner.setValueText(value+"");
		try {
			callback.call(owner.jsContext, owner.page, owner, new Object[0]);
		} catch (Exception e) {
			ErrorDialogs.showJsError(owner.page, e);
		}
	}
}
