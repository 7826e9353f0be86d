/*
 * Turns download-progress broadcasts into progress display updates and into calls to script
 * callbacks carried in the broadcast. The progressIdStr extra picks the target: a single id names
 * a ProgressView widget that is changed directly, and "pageContextId,progressId" names a
 * PageContext whose progress attribute is set with small script objects. The action extra is
 * onStart, onLoading, onSuccess or onFailure, and each action carries its own serialized callback
 * bytes. On success the matching DownloadInfo record gets the APK's package name and install
 * state, and the APK goes to the installer when isApk is true.
 */
package cn.brinelin.msm.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import app.bridge.PhonePlugin;
import app.diagnostic.WidgetUtil;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import util.StringUtils;
import cn.brinelin.msm.ui.PageContext;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.ui.ProgressView;
import cn.brinelin.msm.ui.UiComponent;

import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.XDownloadManager;

import java.util.List;
import java.util.StringTokenizer;

public class DownloadInfoReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of every onReceive; getPackageNameFromApk relies on it, so that method must
	 * not be called before a broadcast arrives.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getStringExtra("action");
		String progressIdStr = intent.getStringExtra("progressIdStr");
		AppUi controller=AppUi.getCurrent();
		// Broadcasts are dropped when there is no current AppUi or the id string is empty; an id
		// string with three or more parts is also ignored.
		if(controller!=null){
			if(!StringUtils.isEmpty(progressIdStr)){
				StringTokenizer tokenizer = new StringTokenizer(progressIdStr, ",");
				if (tokenizer.countTokens() == 1) {
					// Here the whole string is the widget id. A widget that is not a ProgressView
					// leaves progressView null, but the callbacks still run.
					UiComponent component = controller.getWidget(progressIdStr);
					ProgressView progressView = null;
					if (component instanceof ProgressView) {
						progressView = (ProgressView) component;
					}
					if (action.equals("onStart")) {
						if (progressView != null) {
							progressView.setVisibility(View.VISIBLE);
						}
					} else if (action.equals("onLoading")) {
						long total = intent.getLongExtra("total", 0);
						long current = intent.getLongExtra("current", 0);
						if (progressView != null) {
							int percent = 0;
							if (total > 0) {
								// Multiplying before dividing keeps integer precision: current 512
								// of total 2048 gives 51200 / 2048 = 25. When the total is 0 the
								// bar is hidden instead.
								percent = (int) ((current * 100) / total);
								progressView.setProgress2(String.valueOf(percent));
							} else {
								progressView.setVisibility(View.GONE);
							}
						}
						byte[] loadingBytes = intent.getByteArrayExtra("loadingBytes");
						NativeObject jsLoadingObject = new NativeObject();
						jsLoadingObject.put("total", jsLoadingObject, total);
						jsLoadingObject.put("current", jsLoadingObject, current);
						// The callback receives one script object with the raw total and current
						// byte counts, not the percent.
						invokeCallback(controller, new Object[] { jsLoadingObject }, loadingBytes);

					} else if (action.equals("onSuccess")) {
						if (progressView != null) {
							progressView.setVisibility(View.GONE);
						}
						byte[] successBytes = intent.getByteArrayExtra("successBytes");
						invokeCallback(controller, new Object[] {}, successBytes);
						//检测APK是否安装成功
						String fileSavePath = intent.getStringExtra("fileSavePath");
						String getDownloadUrl = intent.getStringExtra("getDownloadUrl");
						// Finds the stored record whose download URL equals the broadcast's URL;
						// only the first match is updated and persisted.
						XDownloadManager downloadManager = DownloadManagerService.getDownloadManager(this.context.getApplicationContext());
						List<DownloadInfo> infoList = downloadManager.getDownloadInfoList();
						for (int i = 0; i < infoList.size(); i++) {
							DownloadInfo info = infoList.get(i);
							if (info.getDownloadUrl().equals(getDownloadUrl)) {
								// Reads the package name from the saved archive, then asks
								// PhonePlugin whether that package is already installed.
								String packageName = getPackageNameFromApk(fileSavePath);
								info.setInstall(PhonePlugin.isAppInstalled(controller.getActivity(), packageName));
								info.setPackageName(packageName);
								downloadManager.saveorupdatedb(info);
								break;
							}
						}
						
						boolean isInstallApk = intent.getBooleanExtra("isApk", false);
						if(isInstallApk){
							//如果下载类型为Apk则安装
							PhonePlugin.installApk(controller.getActivity(), fileSavePath);
						}
					} else if (action.equals("onFailure")) {
						String errorMsg = intent.getStringExtra("errorMsg");
						byte[] erroeBytes = intent.getByteArrayExtra("erroeBytes");
						// In the single-id form the failure callback receives the bare message
						// string.
						invokeCallback(controller, new Object[] { errorMsg }, erroeBytes);
					}
				} else if (tokenizer.countTokens() == 2) {
					// countTokens is 2 here, so both tokens exist and the hasMoreTokens guards
					// never yield null.
					String pageContextId = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
					String progressId = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
					UiComponent component = controller.getWidget(pageContextId);
					PageContext pageContext = null;
					if (component instanceof PageContext) {
						pageContext = (PageContext) component;
					}
					if (action.equals("onStart")) {
						//调用PageContext 设置ProgressDialog的Style值为display:block
						if (pageContext != null) {
							NativeObject jsObject = new NativeObject();
							// The PageContext attribute named by progressId gets a style object;
							// onSuccess sets display:none the same way.
							jsObject.put("style", jsObject, "display:block");
							// 调用ProgressWidget
							pageContext.putAttribute(progressId, jsObject);
						}
					} else if (action.equals("onLoading")) {
						// The object is created outside the pageContext check, so the callback
						// always gets one, and it is empty when the page context was not found.
						NativeObject jsLoadingObject = new NativeObject();
						if (pageContext != null) {
							long total = intent.getLongExtra("total", 0);
							long current = intent.getLongExtra("current", 0);
							// The percentage rule matches the single-id branch, except that a zero
							// total gives 0 percent instead of hiding the bar; the percent is sent
							// as a string.
							int percent = total > 0 ? (int) ((current * 100) / total) : 0;
							jsLoadingObject.put("total", jsLoadingObject, total);
							jsLoadingObject.put("current", jsLoadingObject, current);
							NativeObject jsObject = new NativeObject();
							jsObject.put("percent", jsObject, String.valueOf(percent));
							// 调用ProgressWidget
							pageContext.putAttribute(progressId, jsObject);
						}
						byte[] loadingBytes = intent.getByteArrayExtra("loadingBytes");
						invokeCallback(controller, new Object[] { jsLoadingObject }, loadingBytes);

					} else if (action.equals("onSuccess")) {
						if (pageContext != null) {
							NativeObject jsObject = new NativeObject();
							jsObject.put("style", jsObject, "display:none");
							// 调用ProgressWidget
							pageContext.putAttribute(progressId, jsObject);
						}
						byte[] successBytes = intent.getByteArrayExtra("successBytes");
						invokeCallback(controller, new Object[] {}, successBytes);
						//检测APK是否安装成功
						String fileSavePath = intent.getStringExtra("fileSavePath");
						String getDownloadUrl = intent.getStringExtra("getDownloadUrl");
						XDownloadManager downloadManager = DownloadManagerService.getDownloadManager(this.context.getApplicationContext());
						List<DownloadInfo> infoList = downloadManager.getDownloadInfoList();
						for (int i = 0; i < infoList.size(); i++) {
							DownloadInfo info = infoList.get(i);
							if (info.getDownloadUrl().equals(getDownloadUrl)) {
								String packageName = getPackageNameFromApk(fileSavePath);
								info.setInstall(PhonePlugin.isAppInstalled(controller.getActivity(), packageName));
								info.setPackageName(packageName);
								downloadManager.saveorupdatedb(info);
								break;
							}
						}
						boolean isInstallApk = intent.getBooleanExtra("isApk", false);
						if(isInstallApk){
							//如果下载类型为Apk则安装
							PhonePlugin.installApk(controller.getActivity(), fileSavePath);
						}
					} else if (action.equals("onFailure")) {
						// Unlike the single-id form, this failure callback receives an object
						// holding errorMsg, or an empty object when there is no page context.
						NativeObject jsObject = new NativeObject();
						if (pageContext != null) {
							String errorMsg = intent.getStringExtra("errorMsg");
							jsObject.put("errorMsg", jsObject, errorMsg);
							pageContext.putAttribute(progressId, jsObject);
						}
						byte[] erroeBytes = intent.getByteArrayExtra("erroeBytes");
						invokeCallback(controller, new Object[] { jsObject }, erroeBytes);
					}
				}
			}
		}
		
	}

	/**
	 * An empty byte array means no callback was supplied. Otherwise the bytes are deserialized
	 * into a Rhino Function against the controller and called with the page listener, the
	 * controller and the controller's "$http" object as Rhino's context, scope and this arguments.
	 * Any exception is printed and not rethrown.
	 */
	public void invokeCallback(AppUi controller,Object[] params, byte[] bytes) {
		if (bytes.length > 0) {
			Function scriptFunction = (Function) WidgetUtil.deserialize(bytes, controller);
			if (scriptFunction != null) {
				try {
					scriptFunction.call(controller.getPageListener(), controller, (Scriptable) controller.get("$http"),params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the package manager cannot parse the file as an archive.
	 */
	public String getPackageNameFromApk(String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			return info.applicationInfo.packageName;
		}
		return null;
	}
	
}
