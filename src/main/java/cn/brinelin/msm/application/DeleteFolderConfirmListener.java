/*
 * Confirm handler for deleting a folder. When it runs, the browser's currentPath names the chosen
 * folder and path holds its parent.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.File;

import util.StringUtils;

class DeleteFolderConfirmListener implements DialogInterface.OnClickListener {
  final FolderLongClickListener owner;
  final String path;
  DeleteFolderConfirmListener(FolderLongClickListener owner, String path) {
    this.owner = owner;
    this.path = path;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (StringUtils.isNotBlank(owner.browser.currentPath)) {
      FolderBrowser.deleteRecursively(new File(owner.browser.currentPath));
    }
    SharedPreferences sp = owner.browser.getSharedPreferences("config", Context.MODE_PRIVATE);
    String curentPath = sp.getString("attachmentpath", "");
    SharedPreferences.Editor edit;
    // If the deleted folder was the attachment path saved in the config preferences, that entry is
    // removed so the setting stops naming it.
    if (owner.browser.currentPath.equals(curentPath)) {
    	edit = sp.edit();
    	edit.remove("attachmentpath");
    	edit.commit();
    }
    // The list reloads from the parent path, since the deleted folder is gone.
    owner.browser.fileListView.setAdapter(new FileListAdapter(owner.browser.listDirectory(path)));
    owner.browser.fileListView.forceLayout();
  }
}
