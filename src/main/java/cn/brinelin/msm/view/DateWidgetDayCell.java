package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of a month grid: its number, grey outside the shown month and red at weekends, on a
 * highlighted background when selected, ringed when it is today or the default day, with a dot
 * under it when the day is marked. Taps and long presses go to the item listeners.
 */
public class DateWidgetDayCell extends View {

	public interface OnItemClickListener {
		void onItemClick(DateWidgetDayCell cell);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(DateWidgetDayCell cell);
	}

	private static final int SELECTED_COLOR = 0xFF3B8AE6;
	private static final int TODAY_COLOR = 0xFFF29A38;

	private final Calendar date = Calendar.getInstance();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int textSize;
	private boolean today;
	private boolean weekend;
	private boolean inMonth;
	private boolean defaultDay;
	private boolean marked;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;

	/**
	 * @param textSize size of the day number in pixels
	 * @param column position of the day in its week row (0 to 6)
	 * @param row the week row of the day in the month grid (0 to 5)
	 */
	public DateWidgetDayCell(Context context, int width, int height, int textSize, int column, int row) {
		super(context);
		this.textSize = textSize;
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setFocusable(true);
		setOnClickListener(new DayCellClickListener(this));
		setOnLongClickListener(new DayCellLongClickListener(this));
	}

	public void setItemClick(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setItemLongClick(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	/**
	 * @param shownMonth the month the grid shows (Calendar month, from 0); days of other months
	 *            are drawn grey
	 * @param defaultDay whether this is the highlighted default day
	 */
	public void setData(int year, int month, int day, boolean today, boolean weekend, int shownMonth,
			boolean defaultDay) {
		date.clear();
		date.set(year, month, day);
		this.today = today;
		this.weekend = weekend;
		this.inMonth = month == shownMonth;
		this.defaultDay = defaultDay;
	}

	public void setMark(boolean marked) {
		this.marked = marked;
	}

	public Calendar getDate() {
		return date;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float radius = Math.min(width, height) / 2f - 2;
		float cx = width / 2f;
		float cy = height / 2f;

		if (isSelected()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(SELECTED_COLOR);
			canvas.drawCircle(cx, cy, radius, paint);
		} else if (today || defaultDay) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(today ? TODAY_COLOR : SELECTED_COLOR);
			canvas.drawCircle(cx, cy, radius, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		if (isSelected()) {
			paint.setColor(Color.WHITE);
		} else if (!inMonth) {
			paint.setColor(Color.LTGRAY);
		} else if (weekend) {
			paint.setColor(Color.RED);
		} else {
			paint.setColor(Color.DKGRAY);
		}
		String text = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
		float textWidth = paint.measureText(text);
		float x = (width - textWidth) / 2f;
		float y = cy - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);

		if (marked) {
			paint.setColor(isSelected() ? Color.WHITE : TODAY_COLOR);
			canvas.drawCircle(cx, y + paint.descent() + 4, 3, paint);
		}
	}
}
