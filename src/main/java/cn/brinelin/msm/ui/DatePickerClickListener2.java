package cn.brinelin.msm.ui;

import android.view.View;

class DatePickerClickListener2 implements android.view.View.OnClickListener {

	final DatePickerField2 owner;

	DatePickerClickListener2(DatePickerField2 f) {
		
		this.owner = f;
	}

	/**
	 * Read-only fields ignore taps and no dialog opens.
	 */
	public void onClick(View view) {
		if (!owner.isReadOnly()) {
			owner.showDialog();
		}
	}
}
