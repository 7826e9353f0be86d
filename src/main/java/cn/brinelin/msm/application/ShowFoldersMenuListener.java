/*
 * Menu handler that reloads the current directory through loadFilesFiltered with true, where the
 * files menu passes false. It returns true to mark the click as handled.
 */
package cn.brinelin.msm.application;

import android.view.MenuItem;

class ShowFoldersMenuListener implements MenuItem.OnMenuItemClickListener {

  final FileBrowser browser;

  ShowFoldersMenuListener(FileBrowser fileBrowser) {
    browser = fileBrowser;
  }

  @Override
  public
  boolean onMenuItemClick(MenuItem item) {
    browser.listView.setAdapter(new FileAdapter(browser.loadFilesFiltered(browser.path, true)));
    browser.listView.forceLayout();
    return true;
  }
}
