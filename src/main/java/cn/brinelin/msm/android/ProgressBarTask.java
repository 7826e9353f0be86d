package cn.brinelin.msm.android;

import android.content.Context;
import android.view.View;

import cn.brinelin.msm.application.ResourceLoadTask;

/**
 * Syncs the app's resources, showing the progress in the start screen's own bar and text.
 */
final class ProgressBarTask extends ResourceLoadTask {
	private final Main main;

	ProgressBarTask(Main main, Context context, String homeUrl) {
		super(context, homeUrl);
		this.main = main;
	}

	@Override
	protected void onPreExecute() {
		main.loadingText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		main.progressBar.setVisibility(View.VISIBLE);
		main.progressBar.setProgress((Integer) values[0]);
	}

	@Override
	protected void onLoadFinished(Boolean success) {
		main.progressBar.setVisibility(View.GONE);
		main.loadingText.setVisibility(View.GONE);
		super.onLoadFinished(success);
	}
}
