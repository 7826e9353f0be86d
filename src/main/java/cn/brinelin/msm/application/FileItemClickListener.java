/*
 * Handles taps in the file browser list. Positions 0 and 1 are the root and parent-folder entries,
 * and a directory is entered by appending its name to browser.path. Tapping a file returns it to
 * the calling activity when browser.inputId is set; otherwise it opens the file in another app
 * through ACTION_VIEW.
 */
package cn.brinelin.msm.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import app.diagnostic.ActivityResultHandler;
import files.FileUtils;

class FileItemClickListener implements AdapterView.OnItemClickListener {

  final FileBrowser browser;

  FileItemClickListener(FileBrowser fileBrowser) {
    browser = fileBrowser;
  }

  @Override
  public
  void onItemClick(AdapterView<?> l, View v, int position, long id) {
    FileEntry item = (FileEntry) l.getAdapter().getItem(position);

    if (position == 0) {
      // 定位到根路径
      browser.path = "/";
      browser.listView.setAdapter(new FileAdapter(browser.loadFilesSorted(browser.path)));
      browser.listView.forceLayout();
    } else if (position == 1) {
      // 定位到父路径
      File file = new File(browser.path);
      // At the root, getParentFile returns null, so the tap does nothing.
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        browser.path = parentFile.getAbsolutePath();
        browser.listView.setAdapter(new FileAdapter(browser.loadFilesSorted(browser.path)));
        browser.listView.forceLayout();
      }
    } else if (item.isDirectory()) {
      // For example, path /sdcard and folder DCIM give /sdcard/DCIM.
      browser.path = browser.path + "/" + item.getFileName();
      browser.listView.setAdapter(new FileAdapter(browser.loadFilesSorted(browser.path)));
      browser.listView.forceLayout();
    } else {
      String file = browser.path + "/" + item.getFileName();

      // With inputId set, the browser was opened to pick a file. Result code 20 carries the chosen
      // path and the id, and the current folder is saved as uploadpath in the config preferences
      // before the activity finishes.
      if (browser.inputId != null) {
        Intent intent = browser.getIntent();
        intent.putExtra("inputFilePathExtra", file);
        intent.putExtra("inputFileIdExtra", browser.inputId);
        browser.setResult(20, intent);
        SharedPreferences perference = browser.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = perference.edit();
        edit.putString("uploadpath", browser.path);
        // commit writes synchronously, so the value is stored before finish runs.
        edit.commit();
        browser.finish();
        // 设置数据给调用的Intent返回给调用的Activity

      } else {
        // 调用其他程序打开选中文件
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri selectedUri = Uri.fromFile(new File(file));
        String mimeType = ActivityResultHandler.getMimeType(file);
        intent.setDataAndType(selectedUri, mimeType);
        // The check keeps the browser from starting an intent that no installed app handles. In
        // that case a dialog instead names the file type, taken from FileUtils.getTypeName on the
        // lowercased path.
        if (ActivityResultHandler.isIntentAvailable(browser, intent)) {
          browser.startActivity(intent);
        } else {
          String file2 = file.toLowerCase();
          String fileType = FileUtils.getTypeName(file2);
          AlertDialog.Builder builder = new AlertDialog.Builder(browser);
          builder.setTitle("无法打开文件");
          builder.setMessage("找不到打开" + fileType + "文件的程序，请先安装相应程序");
          builder.setPositiveButton("确定", null);
          builder.show();
        }
      }
    }
  }
}
