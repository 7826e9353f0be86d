/*
 * Menu handler that reloads the current directory through loadFilesFiltered with false, where the
 * folders menu passes true. It returns true to mark the click as handled.
 */
package cn.brinelin.msm.application;

import android.view.MenuItem;

class ShowFilesMenuListener implements MenuItem.OnMenuItemClickListener {

  final FileBrowser browser;

  ShowFilesMenuListener(FileBrowser fileBrowser) {
    browser = fileBrowser;
  }

  @Override
  public
  boolean onMenuItemClick(MenuItem item) {
    browser.listView.setAdapter(new FileAdapter(browser.loadFilesFiltered(browser.path, false)));
    browser.listView.forceLayout();
    return true;
  }
}
