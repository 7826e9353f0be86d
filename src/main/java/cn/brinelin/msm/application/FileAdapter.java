package cn.brinelin.msm.application;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of the file browser: one icon, name, size and date row per entry.
 */
class FileAdapter extends BaseAdapter {
	private final List<FileEntry> entries;

	FileAdapter(List<FileEntry> entries) {
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return entries.get(position).createView();
	}
}
