package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.diagnostic.ActivityStack;

import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.XDownloadManager;

import download.DownloadException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the script's background downloads ($http.downloadApk, $http.xdownload). The start intent
 * carries url, fileName, target (the file to save), isApk, and optionally progressIdStr, title and
 * the serialized callbacks successBytes, errorBytes and loadingBytes; progress goes out as
 * broadcasts (see DownloadCallback). A target that already exists is offered for download again or
 * to be continued.
 */
public class DownloadManagerService extends Service {
	private static XDownloadManager downloadManager;

	/** The broadcast extras of each download, by url, kept for resuming it. */
	private final Map<String, Map<String, Object>> extrasByUrl = new HashMap<String, Map<String, Object>>();

	public static synchronized XDownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new XDownloadManager(context.getApplicationContext());
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		XDownloadManager manager = getDownloadManager(this);
		if (intent == null || intent.getStringExtra("url") == null) {
			return START_NOT_STICKY;
		}
		String url = intent.getStringExtra("url");
		String fileName = intent.getStringExtra("fileName");
		String target = intent.getStringExtra("target");
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("url", url);
		headers.put("isApk", Boolean.valueOf(intent.getBooleanExtra("isApk", false)));
		headers.put("progressIdStr", intent.getStringExtra("progressIdStr"));
		headers.put("title", intent.getStringExtra("title"));
		headers.put("successBytes", bytes(intent, "successBytes"));
		// DownloadInfoReceiver reads the failure callback under this key.
		headers.put("erroeBytes", bytes(intent, "errorBytes"));
		headers.put("loadingBytes", bytes(intent, "loadingBytes"));
		extrasByUrl.put(url, headers);

		DownloadInfo existing = find(manager, url);
		if (existing != null && existing.getProgressId() == null) {
			existing.setProgressId((String) headers.get("progressIdStr"));
		}
		File file = new File(target);
		Activity activity = ActivityStack.getTopActivity();
		if (file.exists() && activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("文件已存在");
			builder.setMessage(fileName + " 已存在，是否重新下载？");
			builder.setPositiveButton("重新下载", new RedownloadClickListener(this, file, manager, existing, url, target,
					fileName, false, null, null, headers));
			if (existing != null) {
				builder.setNeutralButton("继续下载", new ResumeDownloadClickListener(this, existing));
			}
			builder.setNegativeButton("取消", new NoOpDialogClickListener(this));
			builder.show();
		} else {
			try {
				if (existing != null) {
					manager.removeDownload(existing);
				}
				DownloadInfo info = manager.addNewDownload(url, target, fileName, true, null, null, true, false,
						new DownloadCallback(this, headers));
				info.setProgressId((String) headers.get("progressIdStr"));
				manager.saveorupdatedb(info);
			} catch (DownloadException e) {
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * Continues the download from the bytes already saved.
	 */
	void resumeDownload(DownloadInfo info) {
		Map<String, Object> headers = extrasByUrl.get(info.getDownloadUrl());
		if (headers == null) {
			headers = new HashMap<String, Object>();
			headers.put("url", info.getDownloadUrl());
			headers.put("progressIdStr", info.getProgressId());
			headers.put("successBytes", new byte[0]);
			headers.put("erroeBytes", new byte[0]);
			headers.put("loadingBytes", new byte[0]);
		}
		try {
			getDownloadManager(this).resumeDownload(info, new DownloadCallback(this, headers));
		} catch (DownloadException e) {
			e.printStackTrace();
		}
	}

	private static DownloadInfo find(XDownloadManager manager, String url) {
		for (int i = 0; i < manager.getDownloadInfoListCount(); i++) {
			DownloadInfo info = manager.getDownloadInfo(i);
			if (url.equals(info.getDownloadUrl())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * The extra's bytes, or none: the receiver reads every callback array.
	 */
	private static byte[] bytes(Intent intent, String name) {
		byte[] value = intent.getByteArrayExtra(name);
		return value != null ? value : new byte[0];
	}
}
