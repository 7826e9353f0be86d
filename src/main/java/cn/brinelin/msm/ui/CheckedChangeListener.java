/*
 * Forwards a CheckBox state change to its ToggleView: bindToForm runs the click handler first,
 * then notifyChanged records the new state.
 */
package cn.brinelin.msm.ui;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ToggleView toggle;
	
	CheckedChangeListener(ToggleView view) {
		this.toggle = view;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		toggle.bindToForm();
		toggle.notifyChanged(isChecked);
	}

}
