/*
 * Item-click listener for the upload list that selects a row in the adapter only when its upload
 * status is FAILURE; other rows ignore clicks.
 */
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
		if (((Uploader.UploadItem) browser.items.get(position)).getStatus() == LoadStateObservable.LoadState.FAILURE) {
			browser.adapter.setSelectedPosition(position);
		}
	}
}
