package app.diagnostic;

import cn.brinelin.msm.application.AppConfig;

class UpdateResultRunnable implements Runnable {
	final AppUpdater updater;
	final AppConfig config;

	UpdateResultRunnable(AppUpdater updater, AppConfig config) {
		this.updater = updater;
		this.config = config;
	}

	@Override
	public void run() {
		updater.showResult(config);
	}
}
