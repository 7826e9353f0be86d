/*
 * Cancel handler for the create-folder dialog; it does nothing, because the dialog dismisses
 * itself when a button is pressed.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

class CreateFolderCancelListener implements DialogInterface.OnClickListener {
  final CreateFolderMenuListener owner;
  CreateFolderCancelListener(CreateFolderMenuListener owner) { this.owner = owner; }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
