package cn.brinelin.msm.application;

import android.content.DialogInterface;

/**
 * The cancel button does nothing; the dialog dismisses itself.
 */
class DeleteFolderCancelListener implements DialogInterface.OnClickListener {
  final FolderLongClickListener owner;
  DeleteFolderCancelListener(FolderLongClickListener owner) { this.owner = owner; }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
