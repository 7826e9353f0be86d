/*
 * Text field whose box cannot be typed into: a tap opens a date-time picker seeded from the
 * current text, and the picker is handed the text box along with the display pattern.
 */
package cn.brinelin.msm.ui;

import app.diagnostic.DateTimePicker;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期和时间选择
 * 
 */
public class DateTimePickerField extends TextInputField {

	/**
	 * Kept between dialog openings, so a blank field reuses the last seed, or null if none was
	 * ever set.
	 */
	String displayDate;// 如果设置了初始值，采用该字段传入picickdialog

	/**
	 * Default pattern; setPattern ignores blank values.
	 */
	private String pattern = "yyyy-MM-dd HH:mm";

	Date dateValue;

	@Override
	public void jsConstructor() {
		super.jsConstructor();

		setupView();
	}

	/**
	 * 绑定属性
	 */
	private void setupView() {
		// Not focusable and without a cursor, so taps reach the click listener instead of raising
		// the keyboard.
		getEditText().setFocusable(false);
		getEditText().setCursorVisible(false);
		getEditText().setClickable(true);
		getEditText().setOnClickListener(new DateTimePickerClickListener(this));
	}

	@Override
	public void setValueText(String text) {
		getEditText().setText(text);
	}

	/** 显示格式化模式 */
	public String getPattern() {
		return pattern;
	}

	/** 显示格式化模式 */
	public void setPattern(String aPattern) {
		if (StringUtils.isNotBlank(aPattern)) {
			pattern = aPattern;
		}
	}

	@Override
	public boolean isValid() {
		return super.isValid();
	}

	final void showDialog() {
		// With the default pattern the text is parsed and reshown as year, month, day, hour and
		// minute with Chinese unit characters for the dialog; any other pattern passes the raw
		// text, and text that does not parse leaves displayDate null.
		if (StringUtils.isNotBlank(getValueText())) {
			if (pattern.equals("yyyy-MM-dd HH:mm")) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				try {
					dateValue = simpleDateFormat.parse(getValueText());
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"yyyy年MM月dd日HH点mm分");
					displayDate = sdf2.format(dateValue);
				} catch (ParseException e) {
					e.printStackTrace();
					displayDate = null;
				}
			} else {
				displayDate = getValueText();
			}
		}
		DateTimePicker dateTimePicker = new DateTimePicker(page.getActivity(),
				displayDate, pattern);
		dateTimePicker.show3(this.getEditText());
	}
}
