/*
 * Copies the picker's last formatted time into the given EditText when the dialog's confirm button
 * is pressed.
 */
package app.diagnostic;

import android.content.DialogInterface;
import android.widget.EditText;

class DateTimeConfirmListener implements android.content.DialogInterface.OnClickListener{
	final DateTimePicker outer ;
	final EditText text;
	
	DateTimeConfirmListener(DateTimePicker outer, EditText text){
		this.outer = outer;
		this.text = text;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		text.setText(outer.formattedTime);

	}
	
}
