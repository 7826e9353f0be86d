/*
 * Script-facing wrapper that builds one CalendarEvent in jsConstructor and copies each property
 * set on it onto that event, turning "HH:mm" times into half-hour slot numbers. It has no view of
 * its own, so getView returns null.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ViewStyler;
import util.StringUtils;

public class CalendarEventWidget extends UiComponent {
	
	private CalendarEvent event;

	private boolean allDay;

	private String startTime;

	private String endTime;

	private String title;

	private String location;
	
	private String  recurrence;
	
	public CalendarEventWidget() {
	}


	public void jsConstructor() {
		super.jsConstructor();
		initEvent();
	}
	
	private void initEvent(){
		event = new CalendarEvent();
		event.setWidget(this);
	}
	
	@Override
	public View getView() {
		return null;
	}

	@Override
	protected void applyStyles(StyleAttributes a) {
		// The event colour falls back to red when no background is given.
		if(a != null){
			String color = a.getOrDefault("background", "red");
			int colorValue = ViewStyler.parseColor(color);
			event.setColor(colorValue);
		}
	}

	public void setTitle(String title) {
		this.title = title;
		this.event.setTitle(title);
	}

	/**
	 * Rounds the minute to the nearest half hour and counts half hours from midnight. For example,
	 * "9:20" gives 570 minutes, which is slot 19; "9:50" rounds to 10:00, slot 20; and "9:05"
	 * gives slot 18. The text must hold a colon with integers on both sides. Empty or null text
	 * leaves the slot unchanged.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
		if(StringUtils.isNotEmpty(startTime)){
			String[] arr = startTime.split(":");
			String hour = arr[0].trim();
			String minute = arr[1].trim();
			int h = Integer.valueOf(hour);
			int min = Integer.valueOf(minute);
			
			int m = 0;
			if(min >= 15 && min <= 45){
				m = 30;
			}else if(min >= 15){
				h = h + 1;
			}
			m = m + h * 60;
			m = m / 30;
			this.event.setStartSlot(m);
		}
		
	}
	
	public String getStartTime(){
		return startTime;
	}
	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
		if(StringUtils.isNotEmpty(endTime)){
			String[] arr = endTime.split(":");
			String hour = arr[0].trim();
			String minute = arr[1].trim();
			
			int h = Integer.valueOf(hour);
			int min = Integer.valueOf(minute);
			
			int m = 0;
			if(min >= 15 && min <= 45){
				m = 30;
			}else if(min >= 15){
				h = h + 1;
			}
			m = m + h * 60;
			// The end slot is the last half hour covered, so it is one less: "10:00" gives 19, the
			// same slot as a 9:20 start, so that event spans one slot.
			m = m / 30 - 1;
			this.event.setEndSlot(m);
		}
	}
	
	public String getEndTime(){
		return endTime;
	}
	
	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
		this.event.setRecurrence(recurrence);
	}

	public String getTitle() {
		return this.title;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
		this.event.setLocation(location);
	}

	public boolean isAllDay() {
		return this.allDay;
	}

	public void setAllDay(String allDay) {
		// Only the exact lowercase "true" sets all-day; null or any other text clears it.
		if ("true".equals(allDay)) {
			this.allDay = true;
		} else {
			this.allDay = false;
		}
	}

	public CalendarEvent getEvent() {
		// Every call passes a yellow background through setStyle before returning the event.
		setStyle("background:yellow");
		return this.event;
	}

}
