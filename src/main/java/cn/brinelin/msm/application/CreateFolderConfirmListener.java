/*
 * Confirm handler for the create-folder dialog: it reads the typed name, creates that folder under
 * the browser's current path, and reloads the list.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import java.io.File;

import util.StringUtils;

class CreateFolderConfirmListener implements DialogInterface.OnClickListener {
  final CreateFolderMenuListener owner;
  final EditText input;
  CreateFolderConfirmListener(CreateFolderMenuListener owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Editable path = input.getText();
    // Blank or whitespace-only names are ignored, so nothing is created and the list is not
    // refreshed.
    if (path == null) {} else if (StringUtils.isNotBlank(path.toString())) {
      File newFolder = new File(owner.browser.currentPath + "/" + path.toString());
      // mkdirs also creates missing parents, so a name like a/b yields two nested folders.
      if (!newFolder.exists()) {
          newFolder.mkdirs();
      }
      owner.browser.fileListView.setAdapter(new FileListAdapter(owner.browser.listDirectory(owner.browser.currentPath)));
      owner.browser.fileListView.forceLayout();
    }
  }
}
