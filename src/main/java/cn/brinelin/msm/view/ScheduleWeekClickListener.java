/*
 * Forwards a click on an event view to the week view's eventClickListener, passing that view's
 * event. The clicked view must be a CalendarEventView, and nothing happens while no listener is
 * set.
 */
package cn.brinelin.msm.view;

import android.view.View;

class ScheduleWeekClickListener implements View.OnClickListener {
	final ScheduleWeekView scheduleWeekView;
	
	ScheduleWeekClickListener(ScheduleWeekView view) {
		this.scheduleWeekView = view;
	}
	
	@Override
	public void onClick(View v) {
		if (scheduleWeekView.eventClickListener != null)
			scheduleWeekView.eventClickListener.onClickEvent(this, ((CalendarEventView) v).getEvent());
	}
}
