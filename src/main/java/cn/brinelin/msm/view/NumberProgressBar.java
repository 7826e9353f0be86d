package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0 to 100) that shows its percentage as text at the end of the reached
 * part: reached bar, "42%", then the unreached bar.
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;

	private int progress;
	private int reachedBarColor = 0xFF3498DB;
	private int unreachedBarColor = 0xFFCCCCCC;
	private float reachedBarHeight;
	private float unreachedBarHeight;
	private float textOffset;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		reachedBarHeight = 1.5f * density;
		unreachedBarHeight = 1f * density;
		textOffset = 3f * density;
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setReachedBarColor(int color) {
		reachedBarColor = color;
		invalidate();
	}

	public void setUnreachedBarColor(int color) {
		unreachedBarColor = color;
		invalidate();
	}

	public void setReachedBarHeight(float height) {
		reachedBarHeight = height;
		invalidate();
	}

	public void setUnreachedBarHeight(float height) {
		unreachedBarHeight = height;
		invalidate();
	}

	public void setProgressTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / MAX;

		if (reachedEnd > left) {
			reachedPaint.setColor(reachedBarColor);
			canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint);
		}
		float textStart = reachedEnd + textOffset;
		textPaint.setColor(reachedBarColor);
		canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textStart + textWidth + textOffset;
		if (unreachedStart < right) {
			unreachedPaint.setColor(unreachedBarColor);
			canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2, unreachedPaint);
		}
	}
}
