package cn.brinelin.msm.android;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * Ends the start screen on later starts: opens the local home page, then registers the device.
 */
class GuideHandler extends Handler {
	final Main main;

	GuideHandler(Main main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				main.loadXmlFile(main.xmlFileName);
				main.startLoading();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
