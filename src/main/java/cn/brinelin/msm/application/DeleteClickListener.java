/*
 * Handles the Delete button of a row by deleting that item's thread_info rows by path and dropping
 * it from the uploader's list at the captured position. It then announces WAIT to observers and
 * toggles the adapter's selected row.
 */
package cn.brinelin.msm.application;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
	final UploadAdapter adapter;
	final Uploader.UploadItem item;
	final int position;
	DeleteClickListener(UploadAdapter adapter, Uploader.UploadItem item,int position){
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		adapter.threadDao.deleteByPath(item.getPath());
		adapter.uploader.getUploadList().remove(position);
		adapter.uploader.notifyState(LoadStateObservable.LoadState.WAIT);
		adapter.setSelectedPosition(position);
	}
}
