/*
 * Opens a tapped file in another app. The clicked FileItem's path and extension become an
 * ACTION_VIEW intent, which is started only when some activity can handle it; otherwise a dialog
 * says no program opens that type.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.diagnostic.ActivityResultHandler;
import files.FileUtils;

import java.io.File;

class FileOpenClickListener implements AdapterView.OnItemClickListener {

	final VideoFragment fragment;

	FileOpenClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final FileItem file = (FileItem) fragment.files.get(position);
		String path = file.getPath();
	
		final String ext = file.getExtension();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A failure here is only printed, and the intent then reaches the availability check
		// without its data.
		try {
			intent.setDataAndType(Uri.fromFile(new File(path)), ActivityResultHandler.getMimeType(ext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ActivityResultHandler.isIntentAvailable(fragment.activity, intent)) {
			fragment.activity.startActivity(intent);
		} else {
			// The dialog names the type found for the lower-cased extension.
			String type = FileUtils.getTypeName(ext.toLowerCase());
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle("无法打开文件");
			builder.setMessage("找不到打开" + type + "文件的程序，请先安装相应程序");
			builder.setPositiveButton("确定", null);
			builder.show();
		}
	}

}
