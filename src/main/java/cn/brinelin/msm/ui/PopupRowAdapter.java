/*
 * Adapts the popup's own rows list to a ListView. The list is shared, not copied, so rows added or
 * removed through the adapter change the popup's rows as well.
 */
package cn.brinelin.msm.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class PopupRowAdapter extends BaseAdapter {
	
	public PopupRowAdapter(PopupView popup) {
		super();
		this.setItems(popup.getRows());
	}

	@Override
	public int getCount() {
		return this.getItems().size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns each row's single view and ignores convertView, so every row keeps its own view.
		return ((PopupRow)this.getItems().get(position)).getView();
	}

	public void setItems(List<PopupRow> items) {
		this.items = items;
	}

	public List<PopupRow> getItems() {
		return items;
	}

	private List<PopupRow> items;

}
