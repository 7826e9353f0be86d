package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab icon that blends its normal and selected images: at offset 0 it shows the selected image,
 * at 1 the normal one, and in between a cross-fade, so the icons follow a page swipe.
 */
public class TabIconView extends View {

	private Bitmap normalImage;
	private Bitmap selectedImage;
	private float offset = 1f;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect bounds = new Rect();

	public TabIconView(Context context) {
		super(context);
	}

	public TabIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Either image may be null, which draws nothing for it.
	 */
	public void setBackgroundImage(Bitmap normalImage, Bitmap selectedImage) {
		this.normalImage = normalImage;
		this.selectedImage = selectedImage;
		invalidate();
	}

	public void transformPage(float offset) {
		this.offset = Math.max(0f, Math.min(1f, offset));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		drawImage(canvas, normalImage, offset);
		drawImage(canvas, selectedImage, 1f - offset);
	}

	private void drawImage(Canvas canvas, Bitmap image, float alpha) {
		if (image != null && !image.isRecycled() && alpha > 0f) {
			paint.setAlpha((int) (alpha * 255));
			canvas.drawBitmap(image, null, bounds, paint);
		}
	}
}
