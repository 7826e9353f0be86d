/*
 * Dialog button listener that cancels the dialog and then deletes each entry of the debuglog
 * directory on external storage.
 */
package cn.brinelin.msm.javascript;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class ClearLogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog");
        // listFiles returns null when debuglog is missing or is not a directory, so nothing is
        // deleted then. File.delete reports failure only by returning false, so a non-empty
        // subdirectory stays in place.
        File files[] = file.listFiles();
        if (files != null) {
            try {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
