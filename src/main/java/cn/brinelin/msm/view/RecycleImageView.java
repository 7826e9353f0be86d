package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * Image view that draws nothing, instead of failing, when its bitmap has already been recycled.
 */
public class RecycleImageView extends ImageView {

	public RecycleImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
