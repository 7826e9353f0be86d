package cn.brinelin.msm.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One event of a schedule: title, location, colour, the half-hour slots of the day it takes
 * (start and end both included), its click script and the script widget that made it. Events the
 * week view cannot show side by side are grouped under the one it shows.
 */
public class CalendarEvent {

	private CalendarEventWidget widget;
	private String title;
	private String location;
	private int color;
	private int startSlot;
	private int endSlot;
	private String clickHandler;
	private final List<CalendarEvent> groupedEvents = new ArrayList<CalendarEvent>();

	public CalendarEventWidget getWidget() {
		return widget;
	}

	public void setWidget(CalendarEventWidget widget) {
		this.widget = widget;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getStartSlot() {
		return startSlot;
	}

	public void setStartSlot(int startSlot) {
		this.startSlot = startSlot;
	}

	public int getEndSlot() {
		return endSlot;
	}

	public void setEndSlot(int endSlot) {
		this.endSlot = endSlot;
	}

	/**
	 * The script run when the event is clicked.
	 */
	public void setRecurrence(String clickHandler) {
		this.clickHandler = clickHandler;
	}

	public String getClickHandler() {
		return clickHandler;
	}

	public boolean hasGroupedEvents() {
		return !groupedEvents.isEmpty();
	}

	public List<CalendarEvent> getGroupedEvents() {
		return groupedEvents;
	}
}
