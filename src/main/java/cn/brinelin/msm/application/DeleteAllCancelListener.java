/*
 * Negative-button handler for the delete-all dialog. Clicking it only lets the dialog close, and
 * files and the listing stay as they are.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class DeleteAllCancelListener implements DialogInterface.OnClickListener {

  private final DeleteAllMenuListener parent;

  DeleteAllCancelListener(DeleteAllMenuListener parent) {
    this.parent = parent;
  }

  @Override
  public
  void onClick(DialogInterface dialog, int which) {
  }
}
