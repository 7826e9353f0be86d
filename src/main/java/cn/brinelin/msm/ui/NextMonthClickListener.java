/*
 * Advances the calendar one month and redraws the grid, then fires the month-change callback so
 * scripts see the new month.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {
	
	final CalendarWidget calendarWidget;
	
	NextMonthClickListener(CalendarWidget calendar) {
		calendarWidget = calendar;
	}

	@Override
	public void onClick(View v) {
		calendarWidget.nextMonth();
		calendarWidget.notifyMonthChange();
	}
}
