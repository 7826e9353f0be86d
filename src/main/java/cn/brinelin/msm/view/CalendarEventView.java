package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.brinelin.msm.ui.CalendarEvent;
import cn.brinelin.msm.ui.GridRect;

/**
 * A block standing for one schedule event: its colour, title and (unless compact) its location.
 * Without layout params of its own the block takes the size of its rectangle.
 */
public class CalendarEventView extends View {

	private final CalendarEvent event;
	private final GridRect rect;
	private final boolean compact;
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	/**
	 * @param titleSize title text size in sp
	 * @param textSize location text size in sp
	 */
	public CalendarEventView(Context context, CalendarEvent event, int titleSize, int textSize, GridRect rect,
			boolean compact) {
		super(context);
		this.event = event;
		this.rect = rect;
		this.compact = compact;
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		titlePaint.setTextSize(titleSize * scaled);
		titlePaint.setFakeBoldText(true);
		textPaint.setTextSize(textSize * scaled);
	}

	public CalendarEvent getEvent() {
		return event;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (titlePaint.getTextSize() + (compact ? 0 : textPaint.getTextSize()) + 24);
		setMeasuredDimension(resolveSize(rect.width, widthMeasureSpec),
				resolveSize(Math.max(rect.height, height), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = event.getColor() != 0 ? event.getColor() : Color.RED;
		backgroundPaint.setColor(color);
		backgroundPaint.setAlpha(200);
		bounds.set(1, 1, getWidth() - 1, getHeight() - 1);
		canvas.drawRoundRect(bounds, 6, 6, backgroundPaint);

		int textColor = isLight(color) ? Color.BLACK : Color.WHITE;
		titlePaint.setColor(textColor);
		textPaint.setColor(textColor);
		float y = 8 - titlePaint.ascent();
		canvas.save();
		canvas.clipRect(bounds);
		if (event.getTitle() != null) {
			canvas.drawText(event.getTitle(), 8, y, titlePaint);
		}
		if (!compact && event.getLocation() != null) {
			canvas.drawText(event.getLocation(), 8, y + titlePaint.descent() + 4 - textPaint.ascent(), textPaint);
		}
		canvas.restore();
	}

	private static boolean isLight(int color) {
		return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 160000;
	}
}
