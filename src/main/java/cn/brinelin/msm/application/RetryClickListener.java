/*
 * Resets a failed row to WAIT and restarts the uploader's queue when its Retry button is tapped.
 */
package cn.brinelin.msm.application;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	final UploadAdapter adapter;
	final UploadAdapter.ViewHolder holder;
	final Uploader.UploadItem item;
	final int position;
	RetryClickListener(UploadAdapter adapter ,UploadAdapter.ViewHolder holder,Uploader.UploadItem item,int position){
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (adapter.uploader != null) {
			// Updates the recycled row's views directly, so the row shows uploading before the
			// adapter redraws it.
			holder.retryButton.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.statusView.setText("正在上传");
			item.setStatus(LoadStateObservable.LoadState.WAIT);
			// 用当前项替换列表中相同的项
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.items.get(i).equals(item)) {
					adapter.items.set(i, item);
				}
			}
			// The context and script arguments are passed as null. startNextUpload starts
			// something only when no item is in START, and then picks the first WAIT item in the
			// uploader's list.
			adapter.uploader.startNextUpload(null,null);
			// Passing the position that is already selected clears the selection, because
			// setSelectedPosition toggles.
			adapter.setSelectedPosition(position);
		}
	}
}
