/*
 * Day-schedule component made of a header with the date, weekday and previous/next buttons, a
 * container for all-day events, and a scrollable week view for timed events. Scripts add
 * CalendarEventWidgets through addEvent, which sorts them into timed and all-day lists. The week
 * view pulls them through getEventsByTag, which also turns pending all-day events into header
 * views. Header taps and event taps run script text stored on this widget or on the event.
 */
package cn.brinelin.msm.ui;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.diagnostic.DateFormatter;
import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.application.DeviceInfo;
import cn.brinelin.msm.view.CalendarEventView;
import cn.brinelin.msm.view.ScheduleScrollWeekView;
import cn.brinelin.msm.view.ScheduleWeekView;
import cn.fingersoft.imag.czyyhbs.R;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleWidget extends UiComponent implements EventDelegate,
		ChildListener {

	protected LinearLayout layout;
	protected ScheduleScrollWeekView weekView;
	protected LinearLayout headerContainer;
	/**
	 * The current date as text in DateFormatter's format; the arrow listeners read it and replace
	 * it.
	 */
	String selectedDate;
	TextView titleText;
	TextView weekText;

	/**
	 * dateTapTag, set by setLeftTag, runs on either arrow button; dateClickTag, set by
	 * setRightTag, runs when the title text is tapped.
	 */
	String dateTapTag;
	String dateClickTag;

	/**
	 * Rebuilt on each getEventsByTag call, with todayEvents as its only entry.
	 */
	protected List<List<CalendarEvent>> eventsByTag = new ArrayList<List<CalendarEvent>>();

	protected List<CalendarEvent> todayEvents = new ArrayList<CalendarEvent>();
	protected List<CalendarEvent> allDayEvents = new ArrayList<CalendarEvent>();
	protected List<CalendarEventView> eventViews = new ArrayList<CalendarEventView>();

	@Override
	public void onClickEvent(Object sender, Object arg0) {
		handleEventClick(sender, (CalendarEvent) arg0);
	}

	/**
	 * Builds the view tree once, from jsConstructor. setDate and the listeners rely on the
	 * titleText and weekText found here, so they must not run earlier.
	 */
	private void initCalendarViews() {

		layout = new LinearLayout(this.context);
		RelativeLayout linear = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.scheduleheader, null);

		headerContainer = new LinearLayout(this.context);

		linear.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.WHITE);
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		 weekView = new ScheduleScrollWeekView(context, null, 0, this, 1, ScheduleWeekView.TimeStep.HalfOfHour, 5);

		layout.setOrientation(LinearLayout.VERTICAL);

		// The week view is refreshed on the first pre-draw, once the layout has been measured.
		ViewTreeObserver vto = layout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnPreDrawListener(new SchedulePreDrawListener(this));
		}

		titleText = (TextView) linear.findViewById(R.id.scheduleText);
		weekText = (TextView) linear.findViewById(R.id.scheduleWeekText);
		titleText.setOnClickListener(new DateClickListener(this));
		Button leftScheduleView = (Button) linear.findViewById(R.id.scheduleLeft);
		Button rightScheduleView = (Button) linear.findViewById(R.id.scheduleRight);

		leftScheduleView.setOnClickListener(new LeftClickListener(this));
		rightScheduleView.setOnClickListener(new RightClickListener(this));

		// This order fixes the vertical stack: the header, then the all-day events, then the week
		// view.
		layout.addView(linear);

		layout.addView(headerContainer);

		layout.addView(weekView);
	}

	public void jsConstructor() {
		super.jsConstructor();
		initCalendarViews();
	}

	public View getView() {
		return layout;
	}

	@Override
	protected void applyStyles(StyleAttributes a) {

	}

	@Override
	public void onChildAdded(UiComponent widget) {

	}

	/**
	 * Each call returns the same list object holding todayEvents. Pending all-day events become
	 * full-width CalendarEventViews in the header, each wired to an EventClickListener. The
	 * pending list is then emptied so a later call does not add them twice.
	 */
	@Override
	public List<List<CalendarEvent>> getEventsByTag(int arg0) {

		eventsByTag.clear();
		eventsByTag.add(todayEvents);
		Log.i("TTTTTTTTTTTTTTTT", "" + eventsByTag.size());
		Log.i("EEEEEEEEEEEEEEEE", "" + todayEvents.size());


		for (int i = 0; i < allDayEvents.size(); i++) {
 			int screenWidth = DeviceInfo.getInstance().getScreenWidth();
			GridRect rect = new GridRect(0, 0, screenWidth, 100);
			final CalendarEvent event = allDayEvents.get(i);
			CalendarEventView eventView = new CalendarEventView(context, allDayEvents.get(i), 14, 12, rect,
					false);
			eventViews.add(eventView);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			headerContainer.addView(eventView, layoutParams);

			eventView.setOnClickListener(new EventClickListener(this,event));
		
		}
		allDayEvents.clear();
		return eventsByTag;
	}

	@Override
	public List<Integer> getLineWidths() {
		return null;
	}

	/**
	 * An event holding grouped events first shows a toast with their count. Then the event's click
	 * handler runs with its CalendarEventWidget as scope, provided both exist. Script errors go to
	 * the page's error dialog.
	 */
	public void handleEventClick(Object object, CalendarEvent event) {
		if (event.hasGroupedEvents()) {
			List<CalendarEvent> groupEvents = event.getGroupedEvents();
			if (groupEvents != null) {
				Toast.makeText(context, String.format("共有%d个event", groupEvents.size()),
						Toast.LENGTH_LONG).show();
			}
		}

		String clickHandler = event.getClickHandler();
		CalendarEventWidget birthWidget = event.getWidget();
		if (StringUtils.isNotEmpty(clickHandler) && birthWidget != null) {
			try {
				this.jsContext.evaluateString(birthWidget, clickHandler,
						"onclick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(page, e);
			}
		}

	}

	@Override
	public String getTitleOfDay(int arg0, int arg1) {
		return "";
	}

	/**
	 * Stores the date first, so it is kept even when the labels cannot be updated.
	 */
	public void setDate(String date) {
		selectedDate = date;
		try {
			titleText.setText(date);
			String week = weekDayName(date);
			weekText.setText(week);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDate() {
		return selectedDate;
	}

	/**
	 * The event is placed by its all-day flag, so setAllDay must be called on the widget before it
	 * is added.
	 */
	public void addEvent(CalendarEventWidget eventWidget) {
		if (!eventWidget.isAllDay()) {
			todayEvents.add(eventWidget.getEvent());
		} else {
			allDayEvents.add(eventWidget.getEvent());
		}

	}

	// 获取星期
	String weekDayName(String date) {
		String name = "";
		try {
			Date d = DateFormatter.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			int weekday = cal.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK counts Sunday as 1, so subtracting one maps Sunday to 0 and Saturday to
			// 6, matching the case labels below, each of which gives the Chinese weekday name.
			weekday -= 1;

			// Also writes the date into the title, a side effect every caller gets.
			titleText.setText(date);

			switch (weekday) {
			case 0:
				name = "星期日";
				break;
			case 1:
				name = "星期一";
				break;
			case 2:
				name = "星期二";
				break;
			case 3:
				name = "星期三";
				break;
			case 4:
				name = "星期四";
				break;
			case 5:
				name = "星期五";
				break;
			case 6:
				name = "星期六";
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An unparsable date gives an empty string.
		return name;
	}

	public void setLeftTag(String tag) {
		dateTapTag = tag;
	}

	public void setRightTag(String tag) {
		dateClickTag = tag;
	}

}
