package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * The name of one weekday above a column of a month grid; weekends in red.
 */
public class DateWidgetDayHeader extends View {

	private static final String[] NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int weekday = Calendar.SUNDAY;

	/**
	 * @param textSize size of the name in pixels
	 */
	public DateWidgetDayHeader(Context context, int width, int height, int textSize) {
		super(context);
		paint.setTextSize(textSize);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * @param weekday a Calendar day of the week (Calendar.SUNDAY to Calendar.SATURDAY)
	 */
	public void setData(int weekday) {
		this.weekday = weekday;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (weekday < Calendar.SUNDAY || weekday > Calendar.SATURDAY) {
			return;
		}
		String text = NAMES[weekday - 1];
		boolean weekend = weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY;
		paint.setColor(weekend ? Color.RED : Color.DKGRAY);
		float x = (getWidth() - paint.measureText(text)) / 2f;
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
	}
}
