/*
 * Opens the owner's time picker on tap, unless the field is read-only.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class TimeClickListener implements View.OnClickListener{

	final TimePickerView owner;
	TimeClickListener(TimePickerView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if(!owner.isReadOnly()){
			owner.showTimePicker();
		}
	}
}
