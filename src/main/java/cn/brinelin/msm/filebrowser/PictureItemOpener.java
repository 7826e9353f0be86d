/*
 * Normal-mode row tap handler that opens the tapped picture in another app. It looks up the
 * FileItem by position in fragment.files and builds an ACTION_VIEW intent from its path and a MIME
 * type derived from its name. It starts the intent only when some activity can handle it, and
 * shows an alert otherwise.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import app.diagnostic.ActivityResultHandler;
import files.FileUtils;

class PictureItemOpener implements AdapterView.OnItemClickListener {
	final PictureFragment fragment;

	PictureItemOpener(PictureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = (FileItem) this.fragment.files.get(position);
		String fileName = item.getPath();
		String name = item.getName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			// If building the URI or MIME type throws, the error is only printed and the intent
			// stays without data, so the availability check below decides what happens.
			intent.setDataAndType(Uri.fromFile(new File(fileName)), ActivityResultHandler.getMimeType(name));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (ActivityResultHandler.isIntentAvailable(this.fragment.activity, intent)) {
			this.fragment.activity.startActivity(intent);
		} else {
			// The alert names the extension taken from the lowercased file name.
			String ext = FileUtils.getExtension(name.toLowerCase());
			AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
			builder.setTitle("无法打开文件");
			builder.setMessage("找不到打开" + ext + "文件的程序，请先安装相应程序");
			builder.setPositiveButton("确定", null);
			builder.show();
		}
	}

}
