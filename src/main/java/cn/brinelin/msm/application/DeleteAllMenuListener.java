/*
 * Menu handler that asks for confirmation before clearing the browser's current directory. The
 * confirm and cancel handlers receive this listener so they can reach browser.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.view.MenuItem;

class DeleteAllMenuListener implements MenuItem.OnMenuItemClickListener {

  final FileBrowser browser;

  DeleteAllMenuListener(FileBrowser fileBrowser) {
    browser = fileBrowser;
  }

  @Override
  public
  boolean onMenuItemClick(MenuItem item) {
    // The browser activity serves as the dialog's context.
    AlertDialog.Builder builder = new AlertDialog.Builder(browser);
    builder.setTitle("删除所有文件");
    builder.setMessage("您确定删除所有文件吗?");
    builder.setPositiveButton("确定", new DeleteAllConfirmListener(this));
    builder.setNegativeButton("取消", new DeleteAllCancelListener(this));
    builder.show();
    // Returning true marks the menu click as handled.
    return true;
  }
}
