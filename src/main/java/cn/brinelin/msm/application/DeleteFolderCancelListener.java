package cn.brinelin.msm.application;

import android.content.DialogInterface;

/**
 * The cancel button puts the parent path back into browser.currentPath; the dialog dismisses
 * itself.
 */
class DeleteFolderCancelListener implements DialogInterface.OnClickListener {
  final FolderLongClickListener owner;
  final String path;
  DeleteFolderCancelListener(FolderLongClickListener owner, String path) {
    this.owner = owner;
    this.path = path;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.browser.currentPath = path;
  }
}
