/*
 * Handler for VideoActivity that hides the operation overlay on any message. The message content
 * is ignored, and nothing happens while gestureDetector is null.
 */
package cn.brinelin.msm.android;

import android.os.Handler;
import android.os.Message;

class ProgressHideHandler extends Handler {
	final VideoActivity videoActivity;

	ProgressHideHandler(VideoActivity videoactivity) {
		super();
		videoActivity = videoactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (videoActivity.gestureDetector != null)
			videoActivity.operationOverlay.setVisibility(8);
	}
}
