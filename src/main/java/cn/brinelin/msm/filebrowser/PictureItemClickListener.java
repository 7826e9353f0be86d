/*
 * Edit-mode row tap handler that flips the checked state of the tapped position in the fragment's
 * editAdapter, which then redraws the list.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.AdapterView;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
	final PictureFragment fragment;

	PictureItemClickListener(PictureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.editAdapter.toggleItem(position);
	}
}
