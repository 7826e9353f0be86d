/*
 * A time picker dialog whose onStop has an empty body, so the base dialog's stop handling never
 * runs.
 */
package cn.brinelin.msm.ui;

import android.app.TimePickerDialog;
import android.content.Context;

final class NoStopTimePickerDialog extends TimePickerDialog {
	NoStopTimePickerDialog(Context context, OnTimeSetListener callBack, int hour, int minite, boolean is24HourView) {
		super(context, callBack, hour, minite, is24HourView);
	}
	
	@Override
	protected void onStop() {
		// 停止时不做处理
	}
}
