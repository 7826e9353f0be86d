/*
 * Turns a text input field into a time field: the edit text cannot be focused or typed into, and a
 * tap opens a 24-hour time picker that starts at the current time. TimeSetListener formats the
 * chosen time with timeFormat and writes it back through setValueText.
 */
package cn.brinelin.msm.ui;

import android.app.TimePickerDialog;

import java.util.Calendar;

import util.StringUtils;

public class TimePickerView extends TextInputField{
	
	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initView();
	}
	
	private void initView() {
		getEditText().setFocusable(false);
		getEditText().setCursorVisible(false);
		getEditText().setClickable(true);
		getEditText().setOnClickListener(new TimeClickListener(this));
	}
	
	@Override
	public void setValueText(String text) {
		getEditText().setText(text);
	}
	
	/**
	 * SimpleDateFormat pattern; empty values passed to setTimeFormat keep the previous one.
	 */
	String timeFormat = "HH:mm:ss";
	
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this);

	public String getTimeFormat() {
		return timeFormat;
	}
	
	public void setTimeFormat(String timeFormat) {
		if (StringUtils.isNotEmpty(timeFormat)) {
			this.timeFormat = timeFormat;
		}
	}
	
	@Override
	public boolean isValid() {
		return super.isValid();
	}
	
	final void showTimePicker(){
		final Calendar calendar = Calendar.getInstance();
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, 
				timeSetListener, 
				calendar.get(Calendar.HOUR_OF_DAY), 
				calendar.get(Calendar.MINUTE), 
				true);
		timePickerDialog.setTitle("选择时间");
		timePickerDialog.show();
	}

}
