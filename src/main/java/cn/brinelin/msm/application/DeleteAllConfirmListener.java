/*
 * Positive-button handler for the delete-all dialog. It passes the browser's current directory to
 * FileBrowser.deleteChildren, then gives the list a new adapter built from a fresh sorted load of
 * that same directory, so the view matches the disk.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

import java.io.File;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

  private final DeleteAllMenuListener parent;

  DeleteAllConfirmListener(DeleteAllMenuListener parent) {
    this.parent = parent;
  }

  @Override
  public
  void onClick(DialogInterface dialog, int which) {
    File file1 = new File(parent.browser.path);
    FileBrowser.deleteChildren(file1);
    parent.browser.listView.setAdapter(new FileAdapter(parent.browser.loadFilesSorted(parent
        .browser.path)));
    parent.browser.listView.forceLayout();
  }
}
