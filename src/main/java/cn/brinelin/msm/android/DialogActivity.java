/*
 * Shows a two-button dialog that starts either an app upgrade or a resource download, and closes
 * itself first in both cases. onCreate wires both buttons to onClick, which dispatches to
 * onInstallClick or onCancelClick. The install path reads the package location from the launching
 * intent and runs UpdateDownloadTask with a progress dialog. The cancel path reads the home and
 * resource addresses from AppConfig and runs ProgressDownloadTask, or shows an error alert when
 * either address is missing. Every progress and alert dialog is attached to the top activity from
 * ActivityStack, because this activity is already finishing.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.diagnostic.ActivityStack;
import cn.brinelin.msm.application.AppConfig;
import cn.brinelin.msm.application.MSMApplication;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;
import java.io.IOException;

/**
 * 对话框（集成应用升级和资源热部署功能）
 */
public class DialogActivity extends Activity implements View.OnClickListener {
	
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	private LinearLayout exitLayout;
	
	/**
	 * Holds the resource download task started by startResourceDownload; it stays null on the
	 * install path or when the configuration is incomplete.
	 */
	private AsyncTask<String, Integer, Boolean> downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		
		exitLayout = (LinearLayout) findViewById(R.id.exit_layout);
		Button positiveListener = (Button)findViewById(R.id.exitBtn0);
		Button negativeListener = (Button)findViewById(R.id.exitBtn1);
		positiveListener.setOnClickListener(this);
		negativeListener.setOnClickListener(this);
	}
	
    public void onInstallClick(View view) {
        // Nothing happens, and the dialog stays open, when there is no launching intent or no top
        // activity to host the progress dialog.
        Intent intent = getIntent();
        if (intent != null) {
            String fileName = intent.getStringExtra("installUrl");
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
            	// This activity finishes before the download starts, which is why the progress
            	// dialog is built on the top activity instead of this one.
            	this.finish();
            	startApkDownload(fileName, activity);
            }
        }
    }
    

    public void onCancelClick(View view) {
		this.finish();
		startResourceDownload();
    }

    /**
     * 应用升级
     */
    private void startApkDownload(String fileName, Activity activity) {
        // The bar runs from 0 to 100 and ignores back presses and outside taps, so the user cannot
        // dismiss it while the download runs.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("新版本下载");
        progressDialog.setMessage("请稍候 ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();

        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        UpdateDownloadTask task = new UpdateDownloadTask(this, activity, fileName, progressDialog);
        task.execute((Void) null);
    }

	void installApk(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // The APK is looked up in the external storage root when it is mounted, otherwise in this
        // app's cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        } else {
            File downloadDir = getCacheDir();
            File apkFile = new File(downloadDir, fileName);
            uri = Uri.fromFile(apkFile);
            // The cache directory is private to this app, so chmod +r makes the APK readable by
            // other processes such as the package installer; a failure is only printed and the
            // install intent is still sent.
            String command = "chmod +r " + apkFile.getPath();

            try {
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer is started with request code 10.
        startActivityForResult(intent, 10);
	}
    
	/**
	 * 资源热部署
	 */
	final void startResourceDownload() {
		// Without a top activity the method does nothing, not even show the error alert.
		Activity activity = ActivityStack.getTopActivity();
		if (activity != null) {
	        ProgressDialog progressDialog = new ProgressDialog(activity);
	        progressDialog.setTitle("资源下载");
	        progressDialog.setMessage("请稍候 ...");
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog.setMax(100);
	        progressDialog.setProgress(0);

	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
    		AppConfig config = ((MSMApplication) DialogActivity.this.getApplication()).getDbHelper();
    		// Both addresses must be non-null; the home URL goes into the task constructor and the
    		// resource URL is the single execute argument.
    		if (config != null && config.getHomeUrl() != null && config.getResUrl() != null) {
	            downloadTask = new ProgressDownloadTask(DialogActivity.this, DialogActivity.this, config.getHomeUrl(), progressDialog)
											.execute(config.getResUrl());
    		} else {
        		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        		builder.setTitle("获取应用服务器地址错误");
        		builder.setMessage("获取应用服务器地址错误，请联系系统管理员。");
        		// The OK button closes through a FinishDialogClickListener built on this activity.
        		builder.setPositiveButton("确定", new FinishDialogClickListener(DialogActivity.this));
        		builder.show();
    		}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the two dialog buttons are wired here, and any other id is ignored.
		switch (v.getId()) {
			case R.id.exitBtn0 :
				onInstallClick(v);
            	break;
			case R.id.exitBtn1 :
				onCancelClick(v);
            	break;
		}
	}
	
}
