package cn.brinelin.msm.ui;

import diagnostic.ErrorLogger;
import cn.brinelin.msm.ui.ScriptFunction;

import com.gc.materialdesign.utils.Sli;

/**
 * Mirrors each slider value into the field and then calls the script callback with no arguments.
 */
class ValueChangeListener implements Sli.d_2 {

	final SeekBarItem owner;
	final ScriptFunction callback;
	
	ValueChangeListener(SeekBarItem seekBarItem, ScriptFunction function) {
		owner = seekBarItem;
		callback = function;
	}

	@Override
	public void a(int value) {
		owner.setValueText(value+"");
		try {
			callback.call(owner.scriptEngine, owner.scope, owner, new Object[0]);
		} catch (Exception e) {
			// Errors thrown by the callback are shown as script errors.
			ErrorLogger.showJsError(owner.scope, e);
		}
	}
}
