/*
 * Opens the date-time dialog of its field on tap, unless the field is read-only.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class DateTimePickerClickListener implements android.view.View.OnClickListener {

	final DateTimePickerField owner;

	DateTimePickerClickListener(DateTimePickerField f) {
		
		this.owner = f;
	}

	public void onClick(View view) {
		if (!owner.isReadOnly()) {
			owner.showDialog();
		}
	}
}
