/*
 * Turns the date confirmed in a date picker dialog into text on the target field, formatting it
 * with one of three patterns held by the field.
 */
package cn.brinelin.msm.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 实现接口DatePickerDialog.OnDateSetListener，点击确定按钮时触发事件
 */
class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final DatePickerField target;

	DatePickerListener(DatePickerField f) {
		this.target = f;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Both flags are compared with the string "true", and the first one that matches picks the
		// pattern; with neither set, the full date pattern is used.
		if ("true".equals(target.yearMonthOnly)) {
			// Only year, month and day are set, so the time of day stays at the current time;
			// month comes zero-based, so month index 2 prints as 03 under MM.
			Calendar c = new GregorianCalendar();
			c.set(year, month, day);// 注意此处month范围0~11
			SimpleDateFormat sdf;
			try {
				sdf = new SimpleDateFormat(target.monthFormat);
				target.setValueText(sdf.format(c.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("true".equals(target.monthOnly)) {
			Calendar c = new GregorianCalendar();
			c.set(year, month, day);
			SimpleDateFormat sdf;
			try {
				sdf = new SimpleDateFormat(target.yearMonthFormat);
				target.setValueText(sdf.format(c.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Calendar c = new GregorianCalendar();
			c.set(year, month, day);// 注意此处month范围0~11
			SimpleDateFormat sdf;
			try {
				sdf = new SimpleDateFormat(target.dateFormat);
				target.setValueText(sdf.format(c.getTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
