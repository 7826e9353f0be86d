/*
 * Clears the search text and shows the search overlay again; clearing the text fires the box's
 * text watcher.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class ClearClickListener implements android.view.View.OnClickListener {
	
	final SearchBox owner;
	
	ClearClickListener(SearchBox searchBox) {
		this.owner = searchBox;
	}
	
	public void onClick(View v) {
		owner.editText.setText("");
		owner.searchBox.setVisibility(View.VISIBLE);
	}
}
