/*
 * Long-pressing a directory row, other than the first two navigation rows, asks whether to delete
 * it.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FolderLongClickListener implements AdapterView.OnItemLongClickListener {
  final FolderBrowser browser;
  FolderLongClickListener(FolderBrowser browser) { this.browser = browser; }
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    FileItem item = (FileItem) parent.getAdapter().getItem(position);
    if (position == 0 || position == 1) {} else if (item.isDirectory()) {
      // currentPath is set to the chosen folder before the dialog shows, and the old path is
      // handed to both buttons. Confirm reloads the list from it, and cancel restores it.
      String oldPath = browser.currentPath;
      browser.currentPath += "/" + item.getName();
      AlertDialog.Builder builder = new AlertDialog.Builder(browser);
      builder.setTitle("删除文件夹");
      builder.setMessage("您确定删除该文件夹吗?");
      builder.setPositiveButton("确定", new DeleteFolderConfirmListener(this, oldPath));
      builder.setNegativeButton("取消", new DeleteFolderCancelListener(this, oldPath));
      builder.show();
    }
    return true;
  }
}
