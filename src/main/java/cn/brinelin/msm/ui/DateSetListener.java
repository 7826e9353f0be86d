/*
 * Turns the date picked in the dialog into a string and passes it to a Rhino script function. The
 * date is formatted with the given pattern, or with yyyy-MM-dd when none is set; script errors go
 * to the error dialog, and pattern or formatting errors are only printed.
 */
package cn.brinelin.msm.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.diagnostic.ErrorDialogs;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final String format;
	final Function callback;
	final AppUi page;
	final Scriptable scope;

	DateSetListener(String format, Function callback, AppUi page, Scriptable scope) {
		this.format = format;
		this.callback = callback;
		this.page = page;
		this.scope = scope;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Calendar cal = new GregorianCalendar();
		// DatePicker months are zero-based like Calendar.MONTH, so the value passes through
		// unchanged; the time of day stays the current time, which the default pattern leaves out.
		cal.set(year, month, day);
		try {
			SimpleDateFormat sdf;
			if(StringUtils.isEmpty(format)){
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}else{
				sdf = new SimpleDateFormat(format);
			}
			String dateStr = sdf.format(cal.getTime());
			try {
				callback.call(page.getPageListener(), page, scope, new String[] { dateStr});
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
