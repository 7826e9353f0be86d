/*
 * A date picker dialog whose onStop has an empty body, so the base dialog's stop handling never
 * runs.
 */
package cn.brinelin.msm.ui;

import android.app.DatePickerDialog;
import android.content.Context;

final class NoStopDatePickerDialog extends DatePickerDialog {
	NoStopDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
	
	@Override
	protected void onStop() {
		// 停止时不做处理
	}
}
