/*
 * Binds each UploadItem in the given list to a row inflated from item_upload_manager, showing a
 * name, the URL and a status text. Rows are recycled through a ViewHolder kept in the view's tag.
 * At most one row is selected, and only that row shows its action panel. Only FAILURE rows get
 * Retry and Delete listeners. Those listeners reach back into this adapter's list, uploader and
 * DAO, then call setSelectedPosition, which toggles the selection and refreshes the list.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;

import java.util.List;

import files.FileUtils;
import util.StringUtils;

public class UploadAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the click listeners can read and replace entries in it.
	 */
	List<Uploader.UploadItem> items;
	private LayoutInflater inflater;
	Uploader uploader;
	UploadThreadDao threadDao;
	/**
	 * -1 means no row is selected, so every action panel is hidden.
	 */
	private int selectedPosition = -1;

	public UploadAdapter(List<Uploader.UploadItem> items, LayoutInflater inflater, Uploader uploader,Context context) {
		this.items = items;
		this.inflater = inflater;
		this.uploader = uploader;
		this.threadDao = new UploadThreadDao(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. The holder caches the child views once, so recycled rows
			// skip findViewById.
			convertView = inflater.inflate(R.layout.item_upload_manager, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.upload_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.upload_status);
			holder.urlView = (TextView) convertView.findViewById(R.id.upload_url);
			holder.retryButton = (Button) convertView.findViewById(R.id.upload_retry);
			holder.deleteButton = (Button) convertView.findViewById(R.id.upload_delete);
			holder.actionPanel = convertView.findViewById(R.id.action_panel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Uploader.UploadItem item = items.get(position);
		String path = item.getPath();
		// A blank path gets a fixed label instead of a file name.
		if (StringUtils.isNotBlank(path)) {
			String fileName = FileUtils.getFileName(path);
			holder.nameView.setText(fileName);
		} else {
			holder.nameView.setText("表单提交");
		}
		holder.urlView.setText(item.getUrl());
		// Delete stays GONE in all three handled states. Any other status leaves the texts and
		// visibilities from the row's previous binding in place, because the switch has no default
		// case.
		switch (item.getStatus()) {
			case START:
				holder.statusView.setText("正在上传");
				holder.retryButton.setVisibility(View.INVISIBLE);
				holder.deleteButton.setVisibility(View.GONE);

				break;

			case WAIT:
				holder.statusView.setText("准备上传");
				holder.retryButton.setVisibility(View.INVISIBLE);
				holder.deleteButton.setVisibility(View.GONE);

				break;

			case FAILURE:
				holder.statusView.setText("上传失败");
				holder.retryButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);

				// The listeners are rebuilt on every bind so they capture this item and position,
				// not those of the row's earlier use.
				holder.retryButton.setOnClickListener(new RetryClickListener(this,holder,item,position));	
				holder.deleteButton.setOnClickListener(new DeleteClickListener(this,item,position));
				break;
		}

		if (position == selectedPosition) {
			holder.actionPanel.setVisibility(View.VISIBLE);
		} else {
			holder.actionPanel.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Toggles the selection. For example, from -1, calling with 2 selects row 2, and calling with
	 * 2 again resets to -1. Any call refreshes the list.
	 */
	public void setSelectedPosition(int selectedPosition) {
		if (selectedPosition != this.selectedPosition) {
			this.selectedPosition = selectedPosition;
		} else {
			this.selectedPosition = -1;
		}
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView statusView;
		TextView urlView;
		Button retryButton;
		Button deleteButton;
		View actionPanel;
	}
}
