package app.diagnostic;

import android.app.Activity;
import android.view.View;

import cn.brinelin.msm.android.GuidePageActivity;

class GuideEnterClickListener implements View.OnClickListener {
	final Activity activity;

	GuideEnterClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof GuidePageActivity) {
			((GuidePageActivity) activity).enterApp();
		} else {
			activity.finish();
		}
	}
}
