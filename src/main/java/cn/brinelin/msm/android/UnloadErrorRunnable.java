package cn.brinelin.msm.android;

import app.diagnostic.ErrorDialogs;
import cn.brinelin.msm.ui.AppUi;

class UnloadErrorRunnable implements Runnable {
	final AppUi pageContext;
	final Exception e;

	UnloadErrorRunnable(AppUi pageContext, Exception e) {
		this.pageContext = pageContext;
		this.e = e;
	}

	@Override
	public void run() {
		ErrorDialogs.showJsError(pageContext, e);
	}
}
