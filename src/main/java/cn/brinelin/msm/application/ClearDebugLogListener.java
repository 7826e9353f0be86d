/*
 * On a dialog click, cancels the dialog and then deletes the entries of the debuglog directory at
 * the root of external storage.
 */
package cn.brinelin.msm.application;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class ClearDebugLogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	ClearDebugLogListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/debuglog";
		File debugDir = new File(dir);
		File[] files = debugDir.listFiles();
		// listFiles() gives null when the directory is missing or can't be read, so there is
		// nothing to delete.
		if(files == null){
			return;
		}
		try{
			for(int i=0;i<files.length;i++){
				files[i].delete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
