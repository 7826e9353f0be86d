package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.ErrorDialogs;

class SlideClickListener implements View.OnClickListener {
	final DetailsPanel panel;
	final PhotoItem item;

	SlideClickListener(DetailsPanel panel, PhotoItem item) {
		this.panel = panel;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			panel.jsContext.evaluateString(item, item.getAlternateText(), "onclick", 0, null);
		} catch (Exception e) {
			ErrorDialogs.showJsError(panel.page, e);
		}
	}
}
