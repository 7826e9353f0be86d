package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.brinelin.msm.ui.CalendarEvent;
import cn.brinelin.msm.ui.EventDelegate;
import cn.brinelin.msm.ui.GridRect;

/**
 * The time grid of a schedule: one column per day right of a column of hour labels, the hours of
 * the day from top to bottom, and a block for each event over the half-hour slots it takes. Events
 * overlapping in time share their column side by side, up to the maximum number of columns;
 * further ones are grouped under the last shown block. A click on a block goes to the delegate.
 */
public class ScheduleWeekView extends FrameLayout {

	/**
	 * Length of the slots the grid is drawn in.
	 */
	public enum TimeStep {
		HalfOfHour
	}

	private static final int SLOTS_PER_DAY = 48;

	final EventDelegate<CalendarEvent> eventClickListener;

	private final GridRect frame;
	private final int numberOfDays;
	private final int maxColumn;
	private final int tag;
	private final int linePadding;
	private final Paint linePaint = new Paint();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScheduleWeekView(Context context, GridRect frame, EventDelegate<CalendarEvent> delegate, int numberOfDays,
			TimeStep minuteStep, int maxColumn, int tag) {
		super(context);
		setWillNotDraw(false);
		this.frame = frame;
		this.eventClickListener = delegate;
		this.numberOfDays = Math.max(1, numberOfDays);
		this.maxColumn = Math.max(1, maxColumn);
		this.tag = tag;
		float density = context.getResources().getDisplayMetrics().density;
		linePadding = (int) (48 * density);
		linePaint.setColor(0xFFDDDDDD);
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public GridRect getFrame() {
		return frame;
	}

	/**
	 * Width of the hour label column on the left.
	 */
	public int getLinePadding() {
		return linePadding;
	}

	public int getNumberOfDay() {
		return numberOfDays;
	}

	private float slotHeight() {
		return frame.height / (float) SLOTS_PER_DAY;
	}

	/**
	 * Rebuilds the event blocks from the events the delegate gives for this view's tag, one list
	 * per day.
	 */
	public void refreshSubView() {
		removeAllViews();
		List<List<CalendarEvent>> days = eventClickListener == null ? null : eventClickListener.getEventsByTag(tag);
		if (days == null) {
			return;
		}
		int dayWidth = (frame.width - linePadding) / numberOfDays;
		for (int day = 0; day < days.size() && day < numberOfDays; day++) {
			List<CalendarEvent> events = days.get(day);
			if (events == null) {
				continue;
			}
			List<CalendarEvent> shown = new ArrayList<CalendarEvent>();
			List<Integer> columns = new ArrayList<Integer>();
			for (CalendarEvent event : events) {
				event.getGroupedEvents().clear();
				int column = freeColumn(event, shown, columns);
				if (column < 0) {
					shown.get(shown.size() - 1).getGroupedEvents().add(event);
					continue;
				}
				shown.add(event);
				columns.add(column);
			}
			int columnWidth = dayWidth / maxColumn;
			for (int i = 0; i < shown.size(); i++) {
				CalendarEvent event = shown.get(i);
				int top = (int) (event.getStartSlot() * slotHeight());
				int height = (int) ((event.getEndSlot() - event.getStartSlot() + 1) * slotHeight());
				int left = linePadding + dayWidth * day + columns.get(i) * columnWidth;
				CalendarEventView view = new CalendarEventView(getContext(), event, 12, 10,
						new GridRect(left, top, columnWidth, height), true);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(columnWidth, Math.max(height, 1));
				lp.leftMargin = left;
				lp.topMargin = top;
				view.setOnClickListener(new ScheduleWeekClickListener(this));
				addView(view, lp);
			}
		}
	}

	/**
	 * The first column no shown event overlapping this one uses, or -1 when all are taken.
	 */
	private int freeColumn(CalendarEvent event, List<CalendarEvent> shown, List<Integer> columns) {
		for (int column = 0; column < maxColumn; column++) {
			boolean taken = false;
			for (int i = 0; i < shown.size(); i++) {
				CalendarEvent other = shown.get(i);
				boolean overlaps = event.getStartSlot() <= other.getEndSlot() && other.getStartSlot() <= event.getEndSlot();
				if (overlaps && columns.get(i) == column) {
					taken = true;
					break;
				}
			}
			if (!taken) {
				return column;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float hourHeight = slotHeight() * 2;
		for (int hour = 0; hour <= 24; hour++) {
			float y = hour * hourHeight;
			canvas.drawLine(linePadding, y, frame.width, y, linePaint);
			if (hour < 24) {
				canvas.drawText(String.format("%02d:00", hour), 4, y - labelPaint.ascent() + 2, labelPaint);
			}
		}
		int dayWidth = (frame.width - linePadding) / numberOfDays;
		for (int day = 0; day <= numberOfDays; day++) {
			float x = linePadding + day * dayWidth;
			canvas.drawLine(x, 0, x, frame.height, linePaint);
		}
	}
}
