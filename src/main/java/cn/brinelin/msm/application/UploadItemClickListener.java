package cn.brinelin.msm.application;

import android.view.View;
import android.widget.AdapterView;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
	final UploadBrowser browser;
	UploadItemClickListener(UploadBrowser browser){
		this.browser = browser;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only entries that failed are retried. Clicks on any other entry do nothing.
		if (((UploadList.Entry) browser.items.get(position)).getStatus() == UploadJob.LoadState.FAILURE) {
			browser.adapter.retry(position);
		}
	}
}
