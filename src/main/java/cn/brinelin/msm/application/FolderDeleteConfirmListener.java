/*
 * Positive-button handler for the folder delete dialog. It deletes whatever browser.path points
 * at, which the long-click listener set to the chosen folder. It then reloads the list from path,
 * the folder's parent saved before that change.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

import java.io.File;

import util.StringUtils;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final FileItemLongClickListener parent;
    final String path;

    FolderDeleteConfirmListener(FileItemLongClickListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (StringUtils.isNotBlank(parent.browser.path)) {
            File file = new File(parent.browser.path);
            FileBrowser.deleteRecursively(file);
        }
        parent.browser.listView.setAdapter(new FileAdapter(parent.browser.loadFilesSorted(path)));
        parent.browser.listView.forceLayout();
    }
}
