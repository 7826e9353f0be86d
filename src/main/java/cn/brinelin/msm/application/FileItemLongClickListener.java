package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Long press asks to delete a file or folder. Rows 0 and 1 are skipped.
 */
class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final FileBrowser browser;

  FileItemLongClickListener(FileBrowser fileBrowser) {
    browser = fileBrowser;
  }

  @Override
  public
  boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
    FileEntry item = (FileEntry) l.getAdapter().getItem(position);
    if (position == 0 || position == 1) {
      return false;
    }

    if (item.isDirectory()) {
      // Sets browser.path to the folder itself so that the confirm listener deletes it. The old
      // path is passed along for the reload, and a cancel puts the old path back into
      // browser.path.
      String path = browser.path;
      browser.path = browser.path + "/" + item.getFileName();
      AlertDialog.Builder builder = new AlertDialog.Builder(browser);
      builder.setTitle("删除文件夹");
      builder.setMessage("您确定删除该文件夹吗?");
      builder.setPositiveButton("确定", new FolderDeleteConfirmListener(this, path));
      FolderDeleteCancelListener cancelListener = new FolderDeleteCancelListener(this, path);
      builder.setNegativeButton("取消", cancelListener);
      builder.setOnCancelListener(cancelListener);
      builder.show();
    } else {
      String file = browser.path + "/" + item.getFileName();
      AlertDialog.Builder builder = new AlertDialog.Builder(browser);
      builder.setTitle("删除文件");
      builder.setMessage("您确定删除该文件吗?");
      builder.setPositiveButton("确定", new FileDeleteConfirmListener(this, file));
      builder.setNegativeButton("取消", new FileDeleteCancelListener(this));
      builder.show();
    }
    // Returns false even after showing the dialog, so the long press is not marked as consumed.
    return false;
  }
}
