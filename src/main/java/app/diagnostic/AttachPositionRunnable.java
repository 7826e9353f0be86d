package app.diagnostic;

import android.view.View;
import android.widget.FrameLayout;

class AttachPositionRunnable implements Runnable {
	final View view;
	final View target;
	final String position;
	final FrameLayout root;
	final FrameLayout.LayoutParams params;

	AttachPositionRunnable(View view, View target, String position, FrameLayout root,
			FrameLayout.LayoutParams params) {
		this.view = view;
		this.target = target;
		this.position = position;
		this.root = root;
		this.params = params;
	}

	@Override
	public void run() {
		int[] targetLocation = new int[2];
		int[] rootLocation = new int[2];
		target.getLocationInWindow(targetLocation);
		root.getLocationInWindow(rootLocation);
		int x = targetLocation[0] - rootLocation[0];
		int y = targetLocation[1] - rootLocation[1];
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		if ("top".equalsIgnoreCase(position)) {
			y -= view.getMeasuredHeight();
		} else if ("bottom".equalsIgnoreCase(position)) {
			y += target.getHeight();
		} else if ("left".equalsIgnoreCase(position)) {
			x -= view.getMeasuredWidth();
		} else if ("right".equalsIgnoreCase(position)) {
			x += target.getWidth();
		}
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
	}
}
