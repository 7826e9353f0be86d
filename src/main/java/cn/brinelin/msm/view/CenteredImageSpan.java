/*
 * An ImageSpan that centres its drawable vertically on the text line, where plain ImageSpan aligns
 * it to the bottom. getSize widens the line's font metrics around the drawable's height. draw
 * shifts the canvas so the drawable sits midway between the line's top and bottom.
 */
package cn.brinelin.msm.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使用 ImageSpan 在 TextView 中加入图片后，默认显示为底对齐，即图片下边与文字下边对齐。
 * 本类处理后，图片与文字居中对齐。
 * 
 */
public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: drawable height 40, font height 20 gives top 15 and bottom 25, so the line
			// spans -25 to 15, which is 40 pixels around the baseline.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			// 默认上边与原大小相反
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The reported width is the bounds' right edge, which equals the drawable width only when
		// its left bound is 0.
		return rect.right;
	}

	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		// Example: line top 0, bottom 60, drawable bottom 40 gives (60 - 40) / 2 + 0 = 10, so the
		// drawable is drawn 10 pixels down.
		int transition = ((bottom - top) - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transition);
		b.draw(canvas);
		canvas.restore();
	}

}
