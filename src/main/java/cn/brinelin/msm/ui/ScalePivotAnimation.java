package cn.brinelin.msm.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Skews a view around a pivot point, from no skew to the given angles in degrees along x and y.
 */
public class ScalePivotAnimation extends Animation {

	private final float pivotX;
	private final float pivotY;
	private final float skewX;
	private final float skewY;

	public ScalePivotAnimation(float pivotX, float pivotY, float skewX, float skewY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.skewX = skewX;
		this.skewY = skewY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float kx = (float) Math.tan(Math.toRadians(skewX * interpolatedTime));
		float ky = (float) Math.tan(Math.toRadians(skewY * interpolatedTime));
		t.getMatrix().setSkew(kx, ky, pivotX, pivotY);
	}
}
