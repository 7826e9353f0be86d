/*
 * Formats a time picked in the dialog and writes it into the owning field. Seconds and
 * milliseconds are zeroed and today's date fills the rest, so the default HH:mm:ss gives 14:05:00
 * for hour 14 and minute 5; a bad pattern is caught and printed.
 */
package cn.brinelin.msm.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener{
	final TimePickerView owner;
	TimeSetListener(TimePickerView owner){
		this.owner = owner;
	}
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(owner.timeFormat);
			owner.setValueText(sdf.format(calendar.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
