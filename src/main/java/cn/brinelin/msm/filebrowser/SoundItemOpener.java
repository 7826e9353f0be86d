/*
 * Normal-mode row tap handler that opens the tapped sound file in another app. It reads the
 * FileItem at that position from fragment.soundItems and builds an ACTION_VIEW intent from its
 * path and a MIME type derived from its name. When no activity can handle the intent, it shows an
 * alert instead.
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

class SoundItemOpener implements AdapterView.OnItemClickListener
{
	final SoundFragment fragment;

	SoundItemOpener(SoundFragment fragment)
	{
    	this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		FileItem item = (FileItem) this.fragment.soundItems.get(position);
		String fileName = item.getPath();
		String name = item.getName();
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			// An exception here is only printed; the intent continues without data and the
			// availability check below decides the outcome.
			intent.setDataAndType(Uri.fromFile(new File(fileName)), ActivityResultHandler.getMimeType(name));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    	if (ActivityResultHandler.isIntentAvailable(this.fragment.activity, intent)) {
    		this.fragment.activity.startActivity(intent);
    	}else{
    		// The alert reports the extension of the lowercased file name.
    		String ext = FileUtils.getExtension(name.toLowerCase());
       	 	AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
       	 	builder.setTitle("无法打开文件");
       	 	builder.setMessage("找不到打开" + ext + "文件的程序，请先安装相应程序");
       	 	builder.setPositiveButton("确定", null);
       	 	builder.show();
    	}
    }
}
