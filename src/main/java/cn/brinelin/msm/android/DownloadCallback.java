package cn.brinelin.msm.android;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns one download's events into broadcasts for DownloadInfoReceiver: the extra "action" is
 * onStart, onLoading (with total and current), onSuccess (with fileSavePath and getDownloadUrl) or
 * onFailure (with errorMsg). Every broadcast also carries the download's own extras from headers.
 */
final class DownloadCallback extends RequestCallBack<File> {
	static final String ACTION = "cn.brinelin.msm.android.DownloadInfoReceiver";

	private final DownloadManagerService downloadService;
	private final Map headers;

	DownloadCallback(DownloadManagerService downloadService, Map headers) {
		this.downloadService = downloadService;
		this.headers = headers;
	}

	@Override
	public void onStart() {
		downloadService.sendBroadcast(broadcast("onStart"));
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		Intent intent = broadcast("onLoading");
		intent.putExtra("total", total);
		intent.putExtra("current", current);
		downloadService.sendBroadcast(intent);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		Intent intent = broadcast("onSuccess");
		intent.putExtra("fileSavePath", responseInfo.result.getPath());
		intent.putExtra("getDownloadUrl", (String) headers.get("url"));
		downloadService.sendBroadcast(intent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Intent intent = broadcast("onFailure");
		intent.putExtra("errorMsg", msg);
		downloadService.sendBroadcast(intent);
	}

	private Intent broadcast(String action) {
		Intent intent = new Intent(ACTION);
		Iterator it = headers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			String key = String.valueOf(entry.getKey());
			if (value instanceof byte[]) {
				intent.putExtra(key, (byte[]) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, ((Boolean) value).booleanValue());
			} else if (value != null) {
				intent.putExtra(key, String.valueOf(value));
			}
		}
		intent.putExtra("action", action);
		return intent;
	}
}
