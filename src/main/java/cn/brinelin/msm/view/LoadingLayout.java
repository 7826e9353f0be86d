package cn.brinelin.msm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header strip of a pull-to-refresh layout: a state label ("pull", "release", "refreshing") over
 * the time of the last update.
 */
public class LoadingLayout extends LinearLayout {

	private final TextView stateText;
	private final TextView timeText;
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;

	public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
			String refreshingLabel, String timeLabel) {
		super(context);
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);

		stateText = new TextView(context);
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		stateText.setTextColor(Color.DKGRAY);
		stateText.setGravity(Gravity.CENTER);
		addView(stateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		timeText = new TextView(context);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		timeText.setTextColor(Color.GRAY);
		timeText.setGravity(Gravity.CENTER);
		addView(timeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setTimeLabel(timeLabel);
		reset();
	}

	public void reset() {
		stateText.setText(pullLabel);
	}

	public void pullToRefresh() {
		stateText.setText(pullLabel);
	}

	public void releaseToRefresh() {
		stateText.setText(releaseLabel);
	}

	public void refreshing() {
		stateText.setText(refreshingLabel);
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setTimeLabel(String timeLabel) {
		timeText.setText(timeLabel);
	}

	public void setTextColor(int color) {
		stateText.setTextColor(color);
		timeText.setTextColor(color);
	}
}
