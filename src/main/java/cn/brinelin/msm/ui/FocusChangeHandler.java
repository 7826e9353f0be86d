package cn.brinelin.msm.ui;

import android.view.View;

import diagnostic.ErrorLogger;
import cn.brinelin.msm.ui.ScriptFunction;

/**
 * Runs validation on blur after a change, then the blur or focus script callbacks. On focus the
 * click handler also runs.
 */
class FocusChangeHandler implements View.OnFocusChangeListener {

	final SeekBarItem owner;

	FocusChangeHandler(SeekBarItem seekBarItem) {
		owner = seekBarItem;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && owner.changed) {
			owner.isValid();
		}
		if (!hasFocus) {
			try {
				// A String handler is called by name through the engine; a ScriptFunction is
				// called directly. Any other type is ignored.
				if (owner.blurHandler instanceof String) {
					owner.scriptEngine.callEvent(owner, (String) owner.blurHandler, "onblur", 0, null);
				} else if (owner.blurHandler instanceof ScriptFunction) {
					((ScriptFunction) owner.blurHandler).call(owner.scriptEngine, owner.scope, owner, new Object[0]);
				}
			} catch (Exception e) {
				// Script errors are reported and do not spread into the view framework.
				ErrorLogger.showJsError(owner.scope, e);
			}
		}
		if (hasFocus) {
			try {
				if (owner.focusHandler instanceof String) {
					owner.scriptEngine.callEvent(owner, (String) owner.focusHandler, "onfocus", 0, null);
				} else if (owner.focusHandler instanceof ScriptFunction) {
					((ScriptFunction) owner.focusHandler).call(owner.scriptEngine, owner.scope, owner, new Object[0]);
				}
				if (owner.handler instanceof String) {
					owner.scriptEngine.callEvent(owner, (String) owner.handler, "onclick", 0, null);
				} else if (owner.handler instanceof ScriptFunction) {
					((ScriptFunction) owner.handler).call(owner.scriptEngine, owner.scope, owner, new Object[0]);
				}
			} catch (Exception e) {
				ErrorLogger.showJsError(owner.scope, e);
			}
		}
	}
}
