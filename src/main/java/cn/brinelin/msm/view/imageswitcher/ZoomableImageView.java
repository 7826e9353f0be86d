package cn.brinelin.msm.view.imageswitcher;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view that starts with the whole image fitted in and can be zoomed in and out about its
 * centre, a quarter at a time, from the fitted size up to four times it.
 */
public class ZoomableImageView extends ImageView {

	private static final float STEP = 1.25f;
	private static final float MAX_ZOOM = 4f;

	private float zoom = 1f;

	public ZoomableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public void zoomIn() {
		setZoom(Math.min(MAX_ZOOM, zoom * STEP));
	}

	public void zoomOut() {
		setZoom(Math.max(1f, zoom / STEP));
	}

	private void setZoom(float zoom) {
		this.zoom = zoom;
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		applyMatrix();
	}

	private void applyMatrix() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		float fit = Math.min(width / dw, height / dh);
		float scale = fit * zoom;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate((width - dw * scale) / 2f, (height - dh * scale) / 2f);
		setImageMatrix(matrix);
	}
}
