/*
 * Starts the stop-detection loop: on finger lift it posts a checkWhat message with the touched
 * view to ScrollCheckHandler after 5 ms. It always returns false, so the view's own touch handling
 * still runs. checkWhat tags these messages so the handler ignores others. lastScrollY starts at 0
 * and is updated by the handler.
 */
package cn.brinelin.msm.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ScrollEndTouchListener implements View.OnTouchListener {
	final PullToRefreshScrollView scrollView;
	int lastScrollY;

	/**
	 * 消息标识
	 */
	int checkWhat;

	Handler handler;
	ScrollEndTouchListener(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
		this.lastScrollY = 0;
		this.checkWhat = -9983761;
		this.handler = new ScrollCheckHandler(this);
		this.idle = true;
	}
	
	private boolean idle = true;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		idle = false;
		int eventaction = event.getAction(); 
		int scrollY = (int) event.getRawY();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN: // 按下
			break;
		case MotionEvent.ACTION_MOVE: // 移动
			break;
		case MotionEvent.ACTION_UP: // 抬起
			handler.sendMessageDelayed(handler.obtainMessage(this.checkWhat,v), 5);
		break;
		}
		return false;
	}
}
