package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

/**
 * An on/off switch in the rounded iOS style: a knob slides along a track that fills with the tint
 * colour when on. A tap toggles it, a drag across its middle moves the knob; the listener hears of
 * each change made by touch once the knob has settled.
 */
public class ShSwitchView extends View {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private static final int OFF_COLOR = 0xFFE3E3E3;

	boolean on;
	boolean onAtDown;
	boolean shownOn;
	boolean switchEnabled = true;
	float centerX;

	/** Knob position, 0 left (off) to 1 right (on). */
	float knobValue;
	/** Size of the light inner area that covers the track while off, 0 to 1. */
	float innerValue = 1f;
	/** How far the knob is stretched by a press, 0 to 1. */
	float pressValue;

	ObjectAnimator knobAnimator;
	ObjectAnimator innerAnimator;
	ObjectAnimator pressAnimator;
	final Property<ShSwitchView, Float> pressProperty;
	OnSwitchStateChangeListener switchListener;

	private int tintColor = 0xFF4CD964;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ShSwitchView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new ShSwitchGestureListener(this));
		pressProperty = new ShSwitchProgressProperty(this, Float.class, "press");
		knobAnimator = ObjectAnimator.ofFloat(this, new ShSwitchThumbProperty(this, Float.class, "knob"), new float[] { 0f, 1f });
		knobAnimator.setDuration(300);
		knobAnimator.setInterpolator(new DecelerateInterpolator());
		knobAnimator.addListener(new ShSwitchAnimatorListener(this));
		innerAnimator = ObjectAnimator.ofFloat(this, new ShSwitchTrackProperty(this, Float.class, "inner"), new float[] { 1f, 0f });
		innerAnimator.setDuration(300);
		innerAnimator.setInterpolator(new DecelerateInterpolator());
		pressAnimator = ObjectAnimator.ofFloat(this, pressProperty, new float[] { 0f, 1f });
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.switchListener = listener;
	}

	public boolean isChecked() {
		return on;
	}

	/**
	 * Sets the state without telling the listener.
	 */
	public void setChecked(boolean checked, boolean animated) {
		on = checked;
		shownOn = checked;
		onAtDown = checked;
		float knob = checked ? 1f : 0f;
		float inner = checked ? 0f : 1f;
		if (animated) {
			knobAnimator.setFloatValues(new float[] { knobValue, knob });
			knobAnimator.start();
			innerAnimator.setFloatValues(new float[] { innerValue, inner });
			innerAnimator.start();
		} else {
			knobValue = knob;
			innerValue = inner;
			invalidate();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		switchEnabled = enabled;
		invalidate();
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		invalidate();
	}

	public Float getProgress() {
		return pressValue;
	}

	public void setProgress(Float value) {
		pressValue = value;
		invalidate();
	}

	public Float getThumbProgress() {
		return knobValue;
	}

	public void setThumbProgress(Float value) {
		knobValue = value;
		invalidate();
	}

	public Float getTrackProgress() {
		return innerValue;
	}

	public void setTrackProgress(Float value) {
		innerValue = value;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
	}

	/**
	 * A gesture that ends without a tap (a drag) settles the switch where the knob was left.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!switchEnabled) {
			return false;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			on = shownOn;
			knobAnimator.setFloatValues(new float[] { knobValue, on ? 1f : 0f });
			knobAnimator.start();
			innerAnimator.setFloatValues(new float[] { innerValue, on ? 0f : 1f });
			innerAnimator.start();
			pressAnimator.setFloatValues(new float[] { pressValue, 0f });
			pressAnimator.start();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = height / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(OFF_COLOR, tintColor, knobValue));
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float inset = height * 0.05f;
		float innerScale = innerValue;
		if (innerScale > 0f) {
			paint.setColor(Color.WHITE);
			float cx = left + width / 2f;
			float cy = top + height / 2f;
			float halfW = (width / 2f - inset) * innerScale;
			float halfH = (height / 2f - inset) * innerScale;
			rect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
			canvas.drawRoundRect(rect, halfH, halfH, paint);
		}

		float knobSize = height - inset * 2;
		float knobWidth = knobSize + (width * 0.15f) * pressValue;
		float knobLeft = left + inset + (width - inset * 2 - knobWidth) * knobValue;
		rect.set(knobLeft, top + inset, knobLeft + knobWidth, top + inset + knobSize);
		paint.setColor(0x33000000);
		rect.offset(0, inset / 2);
		canvas.drawRoundRect(rect, knobSize / 2, knobSize / 2, paint);
		rect.offset(0, -inset / 2);
		paint.setColor(switchEnabled ? Color.WHITE : 0xFFF5F5F5);
		canvas.drawRoundRect(rect, knobSize / 2, knobSize / 2, paint);
	}

	private static int blend(int from, int to, float ratio) {
		float r = Math.max(0f, Math.min(1f, ratio));
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
		int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r);
		int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r);
		int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
		return Color.argb(a, red, green, blue);
	}
}
