/*
 * Date picker dialog meant to choose a year and month. Its title shows both and tracks every
 * change. After the dialog is shown, the code finds the DatePicker in the window and hides one
 * inner child of the picker.
 */
package cn.brinelin.msm.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class YearMonthDatePickerDialog extends DatePickerDialog {

	public YearMonthDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear) {
		super(context, callBack, year, monthOfYear,3);
		// Months are zero-based, so year 2020 with monthOfYear 4 is titled "2020年5月".
		setTitle(year+"年"+(monthOfYear+1)+"月");
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year+ "年" + (month+1)+"月");
	}
	@Override
	public void show() {
		super.show();
		// The picker can only be found after super.show() has built the window's view tree.
		DatePicker dp = findDatePicker((ViewGroup) this.getWindow().getDecorView());
	    if (dp != null) {
	    	((ViewGroup) ((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);	
	    }
	}
	/**
	 * Depth-first search returning the first DatePicker found, or null when the group is null or
	 * holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
	    if (group != null) {
	        for (int i = 0, j = group.getChildCount(); i < j; i++) {
	            View child = group.getChildAt(i);
	            if (child instanceof DatePicker) {
	                return (DatePicker) child;

	            } else if (child instanceof ViewGroup) {
	                DatePicker result = findDatePicker((ViewGroup) child);
	                if (result != null) 
	                    return result;
	                 
	            }
	        }
	    }
	    return null;
	}
}
