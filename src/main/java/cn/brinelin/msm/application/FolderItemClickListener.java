/*
 * Navigates the folder browser when a list row is tapped. Row 0 jumps to the root, row 1 goes up
 * to the parent, and a directory row descends into it. Each move rebuilds the list adapter and
 * updates the path label.
 */
package cn.brinelin.msm.application;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
  final FolderBrowser browser;
  FolderItemClickListener(FolderBrowser browser) { this.browser = browser; }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FileItem item = (FileItem) parent.getAdapter().getItem(position);
		if (position == 0) {
			browser.currentPath = "/";
			browser.fileListView.setAdapter(new FileListAdapter(browser.listDirectory(browser.currentPath)));
			browser.fileListView.forceLayout();
		} else if (position == 1) {
			File currentFile = new File(browser.currentPath);
			// At the root, getParentFile returns null, so going up from / leaves the path
			// unchanged.
			if (null != currentFile.getParentFile()) {
				browser.currentPath = currentFile.getParentFile().getAbsolutePath();
				browser.fileListView.setAdapter(new FileListAdapter(browser.listDirectory(browser.currentPath)));
				browser.fileListView.forceLayout();
			}
		} else if (item.isDirectory()) {
			// The separator is skipped at the root so a child becomes /sdcard rather than
			// //sdcard.
			if ("/".equals(browser.currentPath)) {
				browser.currentPath += item.getName();
			} else {
				browser.currentPath += "/" + item.getName();
			}
			browser.fileListView.setAdapter(new FileListAdapter(browser.listDirectory(browser.currentPath)));
			browser.fileListView.forceLayout();
		}
		browser.pathTextView.setText("当前目录:" + browser.currentPath);
	}

}
