package cn.brinelin.msm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Timer;

import cn.brinelin.msm.view.ClockUpdateTask;

import app.diagnostic.DateFormatter;
import app.diagnostic.DisplayUtils;
import util.StringUtils;

/**
 * The sign-in clock widget (script object signclockview): a round dial showing the current time,
 * updated every second, with a tip above and below it. The dial is green between the start and
 * end times (HH:mm) and grey outside them. A tap runs the click script.
 */
public class SignClockView extends UiComponent {

	public static final String TAG = "SignClockView";

	public String currentTime = "";

	private ClockFace face;
	private Timer timer;
	private String topTip;
	private String bottomTip;
	private String startTime;
	private String endTime;
	String clickHandler;

	@Override
	protected void jsConstructor() {
		super.jsConstructor();
		face = new ClockFace(context);
		int size = DisplayUtils.dipToPx(context, 220);
		face.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
		face.setOnClickListener(new SignClockClickListener(this));
		currentTime = DateFormatter.formatTime(new Date());
	}

	@Override
	public View getView() {
		return face;
	}

	/**
	 * Redraws the dial; safe from any thread.
	 */
	public void postInvalidate() {
		face.postInvalidate();
	}

	public String getTopTip() {
		return topTip;
	}

	public void setTopTip(String topTip) {
		this.topTip = topTip;
		face.invalidate();
	}

	public String getBottomTip() {
		return bottomTip;
	}

	public void setBottomTip(String bottomTip) {
		this.bottomTip = bottomTip;
		face.invalidate();
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
		face.invalidate();
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
		face.invalidate();
	}

	public void setClickHandler(String clickHandler) {
		this.clickHandler = clickHandler;
	}

	/**
	 * True when the current time of day (HH:mm) lies between the start and end times; with either
	 * missing, always true.
	 */
	private boolean inPeriod() {
		if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime) || currentTime.length() < 5) {
			return true;
		}
		String now = currentTime.substring(0, 5);
		return now.compareTo(startTime) >= 0 && now.compareTo(endTime) <= 0;
	}

	/**
	 * The dial; the clock ticks while it is on screen.
	 */
	private class ClockFace extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClockFace(Context context) {
			super(context);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			timer = new Timer();
			timer.schedule(new ClockUpdateTask(SignClockView.this), 0, 1000);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float radius = Math.min(cx, cy) - DisplayUtils.dipToPx(getContext(), 4);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(inPeriod() ? Color.parseColor("#FF43A047") : Color.GRAY);
			canvas.drawCircle(cx, cy, radius, paint);

			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(radius / 3.5f);
			canvas.drawText(currentTime, cx, cy + paint.getTextSize() / 3, paint);
			paint.setTextSize(radius / 7f);
			if (StringUtils.isNotEmpty(topTip)) {
				canvas.drawText(topTip, cx, cy - radius / 2.5f, paint);
			}
			if (StringUtils.isNotEmpty(bottomTip)) {
				canvas.drawText(bottomTip, cx, cy + radius / 2f, paint);
			}
		}
	}
}
