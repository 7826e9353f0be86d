/*
 * Toggles the item at the tapped position in the fragment's edit adapter, ignoring the row view
 * and id.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final VideoFragment fragment;

	VideoItemClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.editAdapter.toggleItem(position);
	}

}
