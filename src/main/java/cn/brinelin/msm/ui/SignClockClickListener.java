package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;
import util.StringUtils;

class SignClockClickListener implements View.OnClickListener {
	final SignClockView clock;

	SignClockClickListener(SignClockView clock) {
		this.clock = clock;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isNotEmpty(clock.clickHandler)) {
			try {
				clock.jsContext.evaluateString(clock, clock.clickHandler, "onclick", 0, null);
			} catch (Exception e) {
				ErrorDialogs.showJsError(clock.page, e);
			}
		}
	}
}
