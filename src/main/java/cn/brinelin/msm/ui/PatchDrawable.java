/*
 * Stretches a bitmap to the drawable's bounds by scaling single-pixel rows and columns at anchor
 * points, while the regions around them keep their bitmap size. One anchor (x, y) yields three
 * horizontal slices, three vertical slices or nine cells. Two anchors on one row yield a grid of
 * five columns by three rows, in which the unstretched gap between the anchors ends up centred.
 * draw reads the current bounds, picks the layout from mode and calls one helper per cell. Every
 * helper overwrites all four sides of the shared srcRect and dstRect before drawing with the
 * shared paint. The edge helpers compute where stretched areas end, falling back to one pixel
 * inside the right or bottom edge when a result is zero or negative.
 */
package cn.brinelin.msm.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Destination rectangles are measured from 0, and only the right and bottom of the bounds are
 * read, so bounds are assumed to start at the origin.
 */
public class PatchDrawable extends Drawable {

	/**
	 * Set by a constructor and not changed afterwards; draw does nothing while it is null.
	 */
	private enum StretchMode {
		HORIZONAL(0), VERTICAL(1), NINEPATCH(2), TOPARROW(3);
		final int value;

		StretchMode(int value) {
			this.value = value;
		}
	}

	private Bitmap bitmap;
	private Paint paint;
	/**
	 * Copied from getBounds at the start of every draw; the edge helpers read it, so they hold
	 * only during draw.
	 */
	private Rect bounds;
	/**
	 * One-pixel rectangle at (x, y); its column and row are the parts that stretch.
	 */
	private Rect anchorRect;
	/**
	 * Scratch rectangles made on the first draw and rewritten for each cell, so later draws do not
	 * allocate them.
	 */
	private Rect srcRect;
	private Rect dstRect;
	/**
	 * Two-anchor mode only; both sit on the same row y, so row edges can be taken from either.
	 */
	private Rect leftAnchor;
	private Rect rightAnchor;
	private StretchMode mode;

	/**
	 * Leaves mode null, so draw returns before touching the bitmap.
	 */
	PatchDrawable() {
	};

	/**
	 * Mode follows the signs: both positive gives nine cells, (x, 0) gives horizontal slices and
	 * (0, y) gives vertical slices. (0, 0) or any negative coordinate leaves mode null, and
	 * nothing is drawn.
	 */
	public PatchDrawable(Bitmap bitmap, int x, int y) {
		this.bitmap = bitmap;
		this.anchorRect = new Rect(x, y, x + 1, y + 1);
		if (x > 0 && y > 0) {
			this.mode = StretchMode.NINEPATCH;
		} else if (x > 0 && y == 0) {
			this.mode = StretchMode.HORIZONAL;
		} else if (x == 0 && y > 0) {
			this.mode = StretchMode.VERTICAL;
		}
	}

	/**
	 * The gap between the anchors is copied at its own width, so the layout holds only when xRight
	 * is greater than xLeft.
	 */
	public PatchDrawable(Bitmap bitmap, int xLeft, int xRight, int y) {
		this.bitmap = bitmap;
		this.leftAnchor = new Rect(xLeft, y, xLeft + 1, y + 1);
		this.rightAnchor = new Rect(xRight, y, xRight + 1, y + 1);
		this.mode = StretchMode.TOPARROW;
	}

	@Override
	public void draw(Canvas canvas) {
		// Read on each draw so the edge helpers use the current size.
		bounds = this.getBounds();
		Log.i("canvasBounds", bounds.toString());
		// Zero right or bottom, as before bounds are set, leaves nothing to fill.
		if (bounds.right == 0 || bounds.bottom == 0 || mode == null) {
			return;
		}
		if (srcRect == null) {
			srcRect = new Rect();
		}
		if (dstRect == null) {
			dstRect = new Rect();
		}
		switch (mode) {
		case NINEPATCH:
			drawNinePatch(canvas);
			break;
		case HORIZONAL:
			drawHorizontal(canvas);
			break;
		case VERTICAL:
			drawVertical(canvas);
			break;
		case TOPARROW:
			drawTopArrow(canvas);
			break;
		}
	}

	/**
	 * Corners keep their size; top and bottom centre cells stretch across, side cells stretch
	 * down, and the centre cell stretches the anchor pixel both ways.
	 */
	private void drawNinePatch(Canvas canvas) {
		drawTopLeft(canvas);
		drawTopCenter(canvas);
		drawTopRight(canvas);
		drawMiddleLeft(canvas);
		drawCenter(canvas);
		drawMiddleRight(canvas);
		drawBottomLeft(canvas);
		drawBottomCenter(canvas);
		drawBottomRight(canvas);
	}

	private void drawTopLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = anchorRect.left;
		srcRect.top = 0;
		srcRect.bottom = anchorRect.top;
		// dst
		dstRect.left = 0;
		dstRect.right = anchorRect.left;
		dstRect.top = 0;
		dstRect.bottom = anchorRect.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Destination runs from anchorRect.left to centerRightX. With a 40-pixel bitmap, x 10 and
	 * bounds right 100, that is 10 to 71, so one source column fills 61 pixels.
	 */
	private void drawTopCenter(Canvas canvas) {
		// src
		srcRect.left = anchorRect.left;
		srcRect.right = anchorRect.right;
		srcRect.top = 0;
		srcRect.bottom = anchorRect.top;
		// dst
		dstRect.left = anchorRect.left;
		dstRect.right = centerRightX();
		dstRect.top = 0;
		dstRect.bottom = anchorRect.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Source spans anchorRect.right to the bitmap width, and destination spans rightColumnX to the
	 * bounds edge. In the 40/10/100 example both are 29 pixels wide (11 to 40 and 71 to 100).
	 */
	private void drawTopRight(Canvas canvas) {
		// src
		srcRect.left = anchorRect.right;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = 0;
		srcRect.bottom = anchorRect.top;
		// dst
		dstRect.left = rightColumnX();
		dstRect.right = bounds.right;
		dstRect.top = 0;
		dstRect.bottom = anchorRect.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawMiddleLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = anchorRect.left;
		srcRect.top = anchorRect.top;
		srcRect.bottom = anchorRect.bottom;
		// dst
		dstRect.left = 0;
		dstRect.right = anchorRect.left;
		dstRect.top = anchorRect.top;
		dstRect.bottom = centerBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * The single anchor pixel is scaled over the whole middle area.
	 */
	private void drawCenter(Canvas canvas) {
		// src
		srcRect.left = anchorRect.left;
		srcRect.right = anchorRect.right;
		srcRect.top = anchorRect.top;
		srcRect.bottom = anchorRect.bottom;
		// dst
		dstRect.left = anchorRect.left;
		dstRect.right = centerRightX();
		dstRect.top = anchorRect.top;
		dstRect.bottom = centerBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawMiddleRight(Canvas canvas) {
		// src
		srcRect.left = anchorRect.right;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = anchorRect.top;
		srcRect.bottom = anchorRect.bottom;
		// dst
		dstRect.left = rightColumnX();
		dstRect.right = bounds.right;
		dstRect.top = anchorRect.top;
		dstRect.bottom = centerBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Bottom row starts at bottomRowY and keeps the bitmap's height below the anchor.
	 */
	private void drawBottomLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = anchorRect.left;
		srcRect.top = anchorRect.bottom;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = 0;
		dstRect.right = anchorRect.left;
		dstRect.top = bottomRowY();
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawBottomCenter(Canvas canvas) {
		// src
		srcRect.left = anchorRect.left;
		srcRect.right = anchorRect.right;
		srcRect.top = anchorRect.bottom;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = anchorRect.left;
		dstRect.right = centerRightX();
		dstRect.top = bottomRowY();
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Corner kept at bitmap size, placed from rightColumnX and bottomRowY to the bounds corner.
	 */
	private void drawBottomRight(Canvas canvas) {
		// src
		srcRect.left = anchorRect.right;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = anchorRect.bottom;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = rightColumnX();
		dstRect.right = bounds.right;
		dstRect.top = bottomRowY();
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Each slice covers the full bitmap height scaled to bounds.bottom, so the image also
	 * stretches evenly in the vertical direction.
	 */
	private void drawHorizontal(Canvas canvas) {
		drawHorizontalLeft(canvas);
		drawHorizontalCenter(canvas);
		drawHorizontalRight(canvas);
	}

	private void drawHorizontalLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = anchorRect.left;
		srcRect.top = 0;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = 0;
		dstRect.right = anchorRect.left;
		dstRect.top = 0;
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawHorizontalCenter(Canvas canvas) {
		// src
		srcRect.left = anchorRect.left;
		srcRect.right = anchorRect.right;
		srcRect.top = 0;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = anchorRect.left;
		dstRect.right = centerRightX();
		dstRect.top = 0;
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawHorizontalRight(Canvas canvas) {
		// src
		srcRect.left = anchorRect.right;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = 0;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = rightColumnX();
		dstRect.right = bounds.right;
		dstRect.top = 0;
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Each slice covers the full bitmap width scaled to bounds.right, so the image also stretches
	 * evenly in the horizontal direction.
	 */
	private void drawVertical(Canvas canvas) {
		drawVerticalTop(canvas);
		drawVerticalMiddle(canvas);
		drawVerticalBottom(canvas);
	}

	private void drawVerticalTop(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = 0;
		srcRect.bottom = anchorRect.top;
		// dst
		dstRect.left = 0;
		dstRect.right = bounds.right;
		dstRect.top = 0;
		dstRect.bottom = anchorRect.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawVerticalMiddle(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = anchorRect.top;
		srcRect.bottom = anchorRect.bottom;
		// dst
		dstRect.left = 0;
		dstRect.right = bounds.right;
		dstRect.top = anchorRect.top;
		dstRect.bottom = centerBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawVerticalBottom(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.top = anchorRect.bottom;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = 0;
		dstRect.right = bounds.right;
		dstRect.top = bottomRowY();
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Right edge of the stretched column: bounds.right minus the part of the bitmap right of the
	 * anchor. A 20-pixel width with a 40-pixel bitmap and anchor right 11 gives -9, so the
	 * fallback returns 19.
	 */
	private int centerRightX() {
		int result = bounds.right - this.getIntrinsicWidth() + anchorRect.right;
		return result <= 0 ? bounds.right - 1 : result;
	}

	/**
	 * Vertical counterpart of centerRightX: bounds.bottom minus the bitmap rows below the anchor,
	 * falling back to bounds.bottom - 1.
	 */
	private int centerBottomY() {
		int result = bounds.bottom - this.getIntrinsicHeight()
				+ anchorRect.bottom;
		return result <= 0 ? bounds.bottom - 1 : result;
	}

	/**
	 * Same formula as centerRightX, so the stretched column ends exactly where the right column
	 * begins.
	 */
	private int rightColumnX() {
		int result = bounds.right - this.getIntrinsicWidth() + anchorRect.right;
		return result <= 0 ? bounds.right - 1 : result;
	}

	/**
	 * Same formula as centerBottomY, so the stretched row and the bottom row meet without a gap or
	 * overlap.
	 */
	private int bottomRowY() {
		int result = bounds.bottom - this.getIntrinsicHeight()
				+ anchorRect.bottom;
		return result <= 0 ? bounds.bottom - 1 : result;
	}

	/**
	 * Draws five columns (left, left anchor, gap, right anchor, right) in each of three rows:
	 * above the anchor row, the anchor row stretched down, and below it.
	 */
	private void drawTopArrow(Canvas canvas) {
		drawArrowTopLeft(canvas);
		drawArrowTopAnchor(canvas);
		drawArrowTopGap(canvas);
		drawArrowTopTip(canvas);
		drawArrowTopRight(canvas);
		drawArrowMiddleLeft(canvas);
		drawArrowMiddleAnchor(canvas);
		drawArrowMiddleGap(canvas);
		drawArrowMiddleTip(canvas);
		drawArrowMiddleRight(canvas);
		drawArrowBottomLeft(canvas);
		drawArrowBottomAnchor(canvas);
		drawArrowBottomGap(canvas);
		drawArrowBottomTip(canvas);
		drawArrowBottomRight(canvas);
	}

	private void drawArrowTopLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = leftAnchor.left;
		srcRect.bottom = leftAnchor.top;
		// dst
		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = leftAnchor.left;
		dstRect.bottom = leftAnchor.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * The left anchor column stretches from leftAnchor.left to arrowCenterX.
	 */
	private void drawArrowTopAnchor(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.left;
		srcRect.top = 0;
		srcRect.right = leftAnchor.right;
		srcRect.bottom = leftAnchor.top;
		// dst
		dstRect.left = leftAnchor.left;
		dstRect.top = 0;
		dstRect.right = arrowCenterX();
		dstRect.bottom = leftAnchor.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Gap source and destination share the width rightAnchor.left minus leftAnchor.right, so the
	 * gap is copied unscaled unless arrowGapX falls back.
	 */
	private void drawArrowTopGap(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.right;
		srcRect.top = 0;
		srcRect.right = rightAnchor.left;
		srcRect.bottom = rightAnchor.top;
		// dst
		dstRect.left = arrowCenterX();
		dstRect.top = 0;
		dstRect.right = arrowGapX();
		dstRect.bottom = leftAnchor.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * The right anchor column stretches from arrowGapX to arrowRightX, taking the other half of
	 * the extra width.
	 */
	private void drawArrowTopTip(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.left;
		srcRect.top = 0;
		srcRect.right = rightAnchor.right;
		srcRect.bottom = rightAnchor.top;
		// dst
		dstRect.left = arrowGapX();
		dstRect.top = 0;
		dstRect.right = arrowRightX();
		dstRect.bottom = rightAnchor.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowTopRight(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.right;
		srcRect.top = 0;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.bottom = rightAnchor.top;
		// dst
		dstRect.left = arrowRightX();
		dstRect.top = 0;
		dstRect.right = bounds.right;
		dstRect.bottom = rightAnchor.top;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowMiddleLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.top = leftAnchor.top;
		srcRect.right = leftAnchor.left;
		srcRect.bottom = leftAnchor.bottom;
		// dst
		dstRect.left = 0;
		dstRect.top = leftAnchor.top;
		dstRect.right = leftAnchor.left;
		dstRect.bottom = arrowBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowMiddleAnchor(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.left;
		srcRect.top = leftAnchor.top;
		srcRect.right = leftAnchor.right;
		srcRect.bottom = leftAnchor.bottom;
		// dst
		dstRect.left = leftAnchor.left;
		dstRect.top = leftAnchor.top;
		dstRect.right = arrowCenterX();
		dstRect.bottom = arrowBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowMiddleGap(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.right;
		srcRect.top = leftAnchor.top;
		srcRect.right = rightAnchor.left;
		srcRect.bottom = rightAnchor.bottom;
		// dst
		dstRect.left = arrowCenterX();
		dstRect.top = leftAnchor.top;
		dstRect.right = arrowGapX();
		dstRect.bottom = arrowBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowMiddleTip(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.left;
		srcRect.top = rightAnchor.top;
		srcRect.right = rightAnchor.right;
		srcRect.bottom = rightAnchor.bottom;
		// dst
		dstRect.left = arrowGapX();
		dstRect.top = rightAnchor.top;
		dstRect.right = arrowRightX();
		dstRect.bottom = arrowBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowMiddleRight(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.right;
		srcRect.top = rightAnchor.top;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.bottom = rightAnchor.bottom;
		// dst
		dstRect.left = arrowRightX();
		dstRect.top = rightAnchor.top;
		dstRect.right = bounds.right;
		dstRect.bottom = arrowBottomY();
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Bottom cells start at arrowBottomY and keep the bitmap height below the anchor row.
	 */
	private void drawArrowBottomLeft(Canvas canvas) {
		// src
		srcRect.left = 0;
		srcRect.top = leftAnchor.bottom;
		srcRect.right = leftAnchor.left;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = 0;
		dstRect.top = arrowBottomY();
		dstRect.right = leftAnchor.left;
		dstRect.bottom = bounds.bottom;

		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowBottomAnchor(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.left;
		srcRect.top = leftAnchor.bottom;
		srcRect.right = leftAnchor.right;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = leftAnchor.left;
		dstRect.top = arrowBottomY();
		dstRect.right = arrowCenterX();
		dstRect.bottom = bounds.bottom;
		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowBottomGap(Canvas canvas) {
		// src
		srcRect.left = leftAnchor.right;
		srcRect.top = leftAnchor.bottom;
		srcRect.right = rightAnchor.left;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = arrowCenterX();
		dstRect.top = arrowBottomY();
		dstRect.right = arrowGapX();
		dstRect.bottom = bounds.bottom;

		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowBottomTip(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.left;
		srcRect.top = rightAnchor.bottom;
		srcRect.right = rightAnchor.right;
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = arrowGapX();
		dstRect.top = arrowBottomY();
		dstRect.right = arrowRightX();
		dstRect.bottom = bounds.bottom;

		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	private void drawArrowBottomRight(Canvas canvas) {
		// src
		srcRect.left = rightAnchor.right;
		srcRect.top = rightAnchor.bottom;
		srcRect.right = this.getIntrinsicWidth();
		srcRect.bottom = this.getIntrinsicHeight();
		// dst
		dstRect.left = arrowRightX();
		dstRect.top = arrowBottomY();
		dstRect.right = bounds.right;
		dstRect.bottom = bounds.bottom;

		canvas.drawBitmap(bitmap, srcRect, dstRect, this.getPaint());
	}

	/**
	 * Splits the extra width evenly. With a 40-pixel bitmap, anchors at 10 and 30 and bounds right
	 * 100, (100 - 40) / 2 + 11 = 41. Integer division puts an odd leftover pixel on the right
	 * anchor column.
	 */
	private int arrowCenterX() {
		int result = (bounds.right - this.getIntrinsicWidth()) / 2
				+ leftAnchor.right;
		return result <= 0 ? bounds.right - 1 : result;
	}

	/**
	 * Gap end is arrowCenterX plus the gap width: 41 + 19 = 60 in the example.
	 */
	private int arrowGapX() {
		int result = arrowCenterX() + (rightAnchor.left - leftAnchor.right);
		return result <= 0 ? bounds.right - 1 : result;
	}

	/**
	 * Keeps the part right of the right anchor at bitmap size: 100 - (40 - 31) = 91, leaving the
	 * right anchor column at 60 to 91.
	 */
	private int arrowRightX() {
		int result = bounds.right
				- (this.getIntrinsicWidth() - rightAnchor.right);
		return result <= 0 ? bounds.right - 1 : result;
	}

	/**
	 * Uses leftAnchor.bottom for every column; the shared row makes it valid for the right anchor
	 * too.
	 */
	private int arrowBottomY() {
		int result = bounds.bottom - this.getIntrinsicHeight()
				+ leftAnchor.bottom;
		return result <= 0 ? bounds.bottom - 1 : result;

	}

	/**
	 * Goes through getPaint, so setting alpha creates the paint if needed.
	 */
	@Override
	public void setAlpha(int alpha) {
		this.getPaint().setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.getPaint().setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		this.getPaint().setDither(dither);

	}

	/**
	 * Reads the paint field directly, so no paint is created here; with no paint yet, only the
	 * bitmap's alpha decides.
	 */
	@Override
	public int getOpacity() {
		if (bitmap.hasAlpha()
				|| (paint != null && paint.getAlpha() < 255))
			return PixelFormat.TRANSLUCENT;
		return PixelFormat.OPAQUE;
	}

	/**
	 * Bitmap size serves as the source right and bottom edges for the outer cells and in every
	 * edge formula.
	 */
	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getMinimumWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getMinimumHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Created on first use, anti-aliased, and shared by every cell and by the alpha, filter and
	 * dither setters.
	 */
	public Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		return paint;
	}

}
