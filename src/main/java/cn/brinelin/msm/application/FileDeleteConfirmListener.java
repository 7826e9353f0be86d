/*
 * Positive-button handler for the single-file delete dialog. path is the full path of the
 * long-pressed file.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;

import java.io.File;

import util.StringUtils;

class FileDeleteConfirmListener implements DialogInterface.OnClickListener {

    final FileItemLongClickListener parent;
    final String path;

    FileDeleteConfirmListener(FileItemLongClickListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A blank path skips the delete, but the list is still reloaded from browser.path, the
        // folder that holds the file.
        if (StringUtils.isNotBlank(path)) {
            File file2 = new File(path);
            FileBrowser.deleteRecursively(file2);
        }
        parent.browser.listView.setAdapter(new FileAdapter(parent.browser.loadFilesSorted(parent.browser.path)));
        parent.browser.listView.forceLayout();
    }
}
