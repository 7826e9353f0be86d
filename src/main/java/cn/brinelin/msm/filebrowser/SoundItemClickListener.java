/*
 * Edit-mode row tap handler that flips the checked state of the tapped position in the sound
 * fragment's editAdapter.
 */
package cn.brinelin.msm.filebrowser;

import android.view.View;
import android.widget.AdapterView;

class SoundItemClickListener implements AdapterView.OnItemClickListener {
	final SoundFragment fragment;

	SoundItemClickListener(SoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.fragment.editAdapter.toggleItem(position);
	}
}
