/*
 * Switch listener for a ToggleView: while the switch view is enabled, a state change runs
 * bindToForm then notifyChanged; changes on a disabled switch are dropped.
 */
package cn.brinelin.msm.ui;

import cn.brinelin.msm.view.ShSwitchView;

class SwitchStateListener implements ShSwitchView.OnSwitchStateChangeListener {
	
	final ToggleView toggle;
	
	SwitchStateListener(ToggleView view) {
		this.toggle = view;
	}
	
	@Override
	public void onSwitchStateChange(boolean isChecked) {
		if (toggle.switchView.isEnabled()) {
			toggle.bindToForm();
			toggle.notifyChanged(isChecked);
		}
	}
}
