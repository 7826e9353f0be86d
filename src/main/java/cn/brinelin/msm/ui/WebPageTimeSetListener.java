/*
 * Turns the time picked in the dialog into a string and passes it to a Rhino script function. It
 * uses the given pattern, or HH:mm:ss when none is set; script errors go to the error dialog, and
 * pattern or formatting errors are only printed.
 */
package cn.brinelin.msm.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.diagnostic.ErrorDialogs;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Passes the picked time as a single string. The date stays the current one; seconds and
 * milliseconds are zero.
 */
final class WebPageTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final String format;
	final Function callback;
	final AppUi page;
	final Scriptable scope;

	WebPageTimeSetListener(String format, Function callback, AppUi page, Scriptable scope) {
		this.format = format;
		this.callback = callback;
		this.page = page;
		this.scope = scope;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minite) {
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minite);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		try {
			SimpleDateFormat sdf;
			if(StringUtils.isEmpty(format)){
				// Example: picking 14:05 with no format gives "14:05:00"; with format "HH:mm" it
				// gives "14:05".
				sdf = new SimpleDateFormat("HH:mm:ss");
			}else{
				// An invalid pattern makes SimpleDateFormat throw IllegalArgumentException; the
				// outer catch only prints it, and the callback is not called.
				sdf = new SimpleDateFormat(format);
			}
			String dateStr = sdf.format(cal.getTime());
			try {
				// Rhino's Function.call takes context, scope, this-object and arguments, so the
				// page is the scope and the stored scope object becomes this.
				callback.call(page.getPageListener(), page, scope, new String[] { dateStr});
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
