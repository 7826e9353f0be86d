/*
 * Shows a dialog with a date picker and a 24-hour time picker, then writes the chosen moment into
 * an EditText, formatted with the caller's SimpleDateFormat pattern. show3 builds the pickers and
 * seeds them from the initial text. After that, every date or time change recomputes formattedTime
 * from both pickers and shows it as the dialog title. DateTimeConfirmListener reads formattedTime
 * when 完成 is pressed.
 */
package app.diagnostic;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.fingersoft.imag.czyyhbs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePicker  implements DatePicker.OnDateChangedListener,TimePicker.OnTimeChangedListener{
	
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dialog;
	private Activity activity ;
	private  String initialTime,pattern;
	/**
	 * Package-private so DateTimeConfirmListener can read it; it is updated on every picker
	 * change.
	 */
	String formattedTime;
	
	
	
	public DateTimePicker(Activity act, String initialTime, String pattern){
		this.activity = act;
		this.initialTime = initialTime;
		this.pattern = pattern;
	}
	
	public void initPickers(DatePicker datePicker, TimePicker timePicker){
		Calendar calendar = Calendar.getInstance();
		// A non-empty initialTime must have the form <year>年<month>月<day>日 <hour>点<minute>分 with a
		// 1-based month, or parseDateTime throws. An empty one starts the pickers at the current
		// time.
		if (this.initialTime != null && !"".equals(this.initialTime)) {
			calendar = parseDateTime(this.initialTime);
		} else {
			int year = calendar.get(Calendar.YEAR);
			int monthOfYear = calendar.get(Calendar.MONTH);
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			this.initialTime = (year + "年" + monthOfYear + "月" + dayOfMonth + "日"
					+ " " + hourOfDay + "点" + minute + "分");
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

	}

	public AlertDialog show3(EditText et) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime,null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		initPickers(datePicker,timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		
		dialog = new AlertDialog.Builder(activity).setTitle(initialTime)
				.setView(dateTimeLayout).setTitle("选择时间")
				.setPositiveButton("完成", new DateTimeConfirmListener(this,et)).show();
		// Called once after show() so that the title switches to the formatted selection and
		// formattedTime is set even if the user confirms without touching the pickers. dialog must
		// be assigned before this runs, because onDateChanged sets its title.
		onDateChanged(null,0,0,0);
		return dialog;
	}


	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null,0,0,0);
	}

	/**
	 * Ignores its arguments and reads both pickers directly, which is why onTimeChanged and show3
	 * can pass null and zeros.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		formattedTime = dateFormat.format(calendar.getTime());
		dialog.setTitle(formattedTime);
	}
	
	

	
	private Calendar parseDateTime( String iniTime){
		Calendar calendar = Calendar.getInstance();
		String date = cutAt(iniTime,"日","index","front");
		String time = cutAt(iniTime,"日","index","back");
		String yearString = cutAt(date,"年","index","front");
		String monthDay = cutAt(date,"年","index","back");
		String monthString = cutAt(monthDay,"月","index","front");
		String dayString = cutAt(monthDay,"月","index","back");
		String hourString = cutAt(time,"点","index","front");
		String leftMinute = cutAt(time,"点","index","back");
		String minuteString = cutAt(leftMinute,"分","index","front");
		// The month is reduced by one because Calendar months count from 0. trim removes the space
		// before the hour, and a missing separator yields an empty piece that makes
		// Integer.valueOf throw NumberFormatException.
		calendar.set(Integer.valueOf(yearString.trim()),Integer.valueOf(monthString.trim())-1,Integer.valueOf(dayString.trim()),
				Integer.valueOf(hourString.trim()),Integer.valueOf(minuteString.trim()));
		return calendar;
	}
	
	/**
	 * 带分隔符的String截取,"index"代表index首次出现，"back"代表index后向第一次出现，"front"代表返回内容为index前面，"back"代表后面
	 * @param originData                    原数据
	 */
	public static String cutAt(String originData,String cutIndex,String position,String direction){
		// For example, cutAt("ab日cd", "日", "index", "front") gives ab, and with back it gives cd.
		// The back branch skips only one character past the match, so the separator must be a
		// single character. Any position other than index uses lastIndexOf, and a missing
		// separator returns an empty string in either direction.
		int index = -1;
		if(position.equalsIgnoreCase("index")){
			index = originData.indexOf( cutIndex);
		}else {//=="back"
			index = originData.lastIndexOf(cutIndex);
		}
		if(direction.equalsIgnoreCase("front")){//=="front"
			if(index!=-1){
				return  originData.substring(0, index);
			}else{
				return "";
			}
		}else{
			if(index!=-1){
				return originData.substring( ++index,originData.length());
			}else{
				return "";
			}
		}

	}
}
