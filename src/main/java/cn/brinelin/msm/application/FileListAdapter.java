package cn.brinelin.msm.application;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of the folder browser: one icon and name row per folder.
 */
class FileListAdapter extends BaseAdapter {
	private final List<FileItem> items;

	FileListAdapter(List<FileItem> items) {
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items.get(position).buildView();
	}
}
