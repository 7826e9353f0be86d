/*
 * Exposes an "Http" object to Rhino page scripts for GET and POST requests, local page reads,
 * download and upload starts and a developer login. Remote requests resolve the URL against the
 * host page's base URL and run in a GetTask or PostTask. The task fetches off the UI thread and
 * hands the response text to the script's success function, while failures reach the error
 * function through runnables posted to the activity. When AppConfig.autoLogin is on and the URL
 * does not start with "http", get and post read a file from the resource directory or the assets
 * instead, synchronously. Headers and the charset set on one object apply to all of its later
 * requests, and progress() must come before get or post for a waiting widget to be bound.
 */
package cn.brinelin.msm.javascript;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import download.DownloadException;

import files.FileUtils;
import io.XmlReader;

import cn.brinelin.msm.android.DownloadManagerService;
import cn.brinelin.msm.application.AppConfigParser;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.Uploader;
import cn.brinelin.msm.push.PushFlags;
import cn.brinelin.msm.ui.AppConfig;
import cn.brinelin.msm.ui.AppUi;

import com.lidroid.xutils.sample.download.DownloadInfo;
import com.lidroid.xutils.sample.download.XDownloadManager;

import crash.ErrorDialogMarker;
import crash.LogUploadException;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;

import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.diagnostic.ActivityHelper;
import app.diagnostic.AppHelper;
import app.diagnostic.AppUrlConfig;
import app.diagnostic.DateFormatter;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import app.diagnostic.FileLogger;
import helper.NetworkState;
import app.diagnostic.WidgetUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rhino host object whose jsFunction_ members become script methods. The static ones receive the
 * calling object as thisObj, and the others run on the instance built by jsConstructor.
 */
public class JsHttp extends ScriptableObject {

	/**
	 * Set from the host's page listener in jsConstructor; the static script functions use the
	 * context Rhino passes them instead.
	 */
	protected org.mozilla.javascript.Context scope;
	private AppUi host;
	/**
	 * Per-object charset chosen by the script; null means getCharset falls back to the shared
	 * response charset.
	 */
	private String charset = null;
	/**
	 * Shared by all instances and overwritten from worker threads after each completed request, so
	 * it reflects whichever request finished last.
	 */
	static public String responseCharset = null;
	/**
	 * Headers added by header() stay for the object's lifetime and go with every GET and POST it
	 * sends; nothing in this class removes them.
	 */
	private List<Header> headers = new ArrayList<Header>();
	private JsWaiting waiting;
	
	@Override
	public String getClassName() {
		return "Http";
	}
	
	/**
	 * Runs when a script evaluates new Http(); instance functions such as clearCookie and
	 * clearUploadList depend on the host set here.
	 */
	public void jsConstructor() {
		host = WidgetUtil.unwrapWidget(this);
		scope = host.getPageListener();
	}

	/**
	 * Returns this so calls chain, e.g. http.charset("gbk").header("A:b"). A script null is stored
	 * as the text "null".
	 */
	public Object jsFunction_charset(Object charset) {
		this.setCharset(String.valueOf(charset));
		return this;
	}
	
	/**
	 * Precedence is explicit charset, then the charset of the last response, then UTF-8; with
	 * nothing set and the last response marked gbk, this returns "gbk".
	 */
	public String getCharset() {
		return charset!=null ? charset : (responseCharset != null) ? responseCharset : "UTF-8";
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public List<Header> getHeaders() {
		return headers;
	}

	/**
	 * Splits at the first colon only: "Accept: text/html" gives key "Accept" and value "
	 * text/html" with its leading space kept. Non-strings, strings without a colon and strings
	 * starting with one are ignored.
	 */
	public Object jsFunction_header(Object obj) {
		if(obj instanceof String) {
			String data = (String)obj;
			if(data.indexOf(":") > 0) {
				int idx = data.indexOf(":");
				String key = data.substring(0, idx);
				String value = data.substring(idx + 1);
				this.headers.add(new BasicHeader(key, value));
			}
		}
		return this;
	}
	
	/**
	 * Clears both the in-memory cookie store used by FileDownloader and the cookies persisted
	 * through CookieDao, so neither source can restore them.
	 */
	public void jsFunction_clearCookie() {
		FileDownloader.cookieStore.clear();
		new cn.brinelin.msm.application.CookieDao(host.getContext()).clearCookies();
	}
	
	public JsWaiting getWaiting() {
		return waiting;
	}

	public void setWaiting(JsWaiting waiting) {
		this.waiting = waiting;
	}

	/**
	 * With no argument the Waiting widget gets a null message, and with one it gets that text; any
	 * other count leaves the current widget as it is. The widget stays on the object and is bound
	 * to each later request.
	 */
	public static Object jsFunction_progress(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		JsHttp http = (JsHttp)thisObj;
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		if(args.length == 0) {
			http.setWaiting((JsWaiting)WidgetUtil.createWidgetWithArgs(host, "Waiting", new Object[]{null}, JsWaiting.class));
		} else if ( args.length == 1) {
			http.setWaiting((JsWaiting)WidgetUtil.createWidgetWithArgs(host, "Waiting", new Object[]{String.valueOf(args[0])}, JsWaiting.class));
		}
		return thisObj;
	}
	/**
	 * Accepted forms are (url), (url, params), (url, success), (url, params, success), (url,
	 * success, error) and (url, params, success, error). It returns thisObj for chaining, and with
	 * no arguments it does nothing.
	 */
	public static Object jsFunction_get(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		int l = args.length;
		if(l == 0) return thisObj;
		JsHttp jsHttp = (JsHttp)thisObj;
		JsWaiting waiting = jsHttp.getWaiting();
		
		final String url = String.valueOf(args[0]);
		// The local branch reads the file on the calling thread before returning, so the waiting
		// widget is dismissed at once rather than by a task.
		if(AppConfig.autoLogin && !url.startsWith("http")) {
			if(waiting!=null) waiting.dismiss();
			if(l == 1) {
				loadLocalFile(url, scope, thisObj, null, null);
			} else if(l == 2) {
				if (args[1] instanceof Function) {
					loadLocalFile(url, scope, thisObj, (Function)args[1], null);
				}
			} else if(l == 3) {
				if (args[1] instanceof Function) {
					loadLocalFile(url, scope, thisObj, (Function)args[1], (Function)args[2]);
				}
			} else if(l == 4) {
				// In the four-argument local form the second argument is skipped, and the third
				// and fourth are used as the callbacks.
				loadLocalFile(url, scope, thisObj, (Function)args[2], (Function)args[3]);
			}
		} else {
			AppUi host = WidgetUtil.unwrapWidget(thisObj);
			List<AsyncTask> tasks = host.getAsyncTasks();
			// Relative URLs are resolved against the page's base URL before any query parameters
			// are appended.
			String fullpath = FileDownloader.resolveUrl(host.getBaseUrl(), String.valueOf(args[0]));
			if(l == 1) {
				AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, null, null);
				if(waiting!=null) waiting.bindTask(task);
				task.execute(fullpath);
				// Each started task is also recorded in the host's task list.
				tasks.add(task);
			} else if(l == 2) {
				if (args[1] instanceof NativeObject) {
					NativeObject obj = (NativeObject)args[1];
					// A params object is turned into query parameters; GET never sends a body.
					fullpath = appendParams(fullpath, obj);
					AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, null, null);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof Function) {
					Function successCallback = (Function)args[1];
					AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, successCallback, null);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				}
			} else if(l == 3) {
				if (args[1] instanceof NativeObject) {
					NativeObject obj = (NativeObject)args[1];
					Function successCallback = (Function)args[2];
					fullpath = appendParams(fullpath, obj);
					AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, successCallback, null);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof Function) {
					Function successCallback = (Function)args[1];
					Function errorCallback = (Function)args[2];
					AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, successCallback, errorCallback);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				}
			} else if(l == 4) {
				NativeObject obj = (NativeObject)args[1];
				Function successCallback = (Function)args[2];
				Function errorCallback = (Function)args[3];
				fullpath = appendParams(fullpath, obj);
				AsyncTask<String,Integer,String> task = new GetTask(scope, thisObj, successCallback, errorCallback);
				if(waiting!=null) waiting.bindTask(task);
				task.execute(fullpath);
				tasks.add(task);
			}
		}
		
		return thisObj;
	}

	/**
	 * Appends entries as encoded key=value pairs, using "?" or "&" depending on whether a query
	 * exists, then trims the final "&". For "a/b?x=1" and {k:"v w"} it gives "a/b?x=1&k=v+w". An
	 * empty object returns the URL unchanged.
	 */
	private static String appendParams(String url, NativeObject obj) {
		Set<Map.Entry<Object,Object>> es = obj.entrySet();
		if(es.size() > 0) {
			if(!url.contains("?")) {
				url += "?";
			} else {
				url += "&";
			}
			for(Map.Entry<Object,Object> e : es) {
				// The one-argument URLEncoder.encode uses the platform default encoding, not
				// getCharset.
				url += URLEncoder.encode(String.valueOf(e.getKey())) + "=" + URLEncoder.encode(String.valueOf(e.getValue())) + "&";
			}
			if(url.endsWith("&")) {
				url = url.substring(0, url.length() - 1);
			}
		}
		return url;
	}
	
	/**
	 * The NativeObject, String and function forms mirror get. A String second argument is sent as the
	 * raw body.
	 */
	public static Object jsFunction_post(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		int l = args.length;
		if(l == 0) return thisObj;
		JsHttp jsHttp = (JsHttp)thisObj;
		JsWaiting waiting = jsHttp.getWaiting();
		
		final String url = String.valueOf(args[0]);
		// Same local-read shortcut as get: with autoLogin on, any URL not starting with "http" is
		// read from the resource directory or the assets.
		if(AppConfig.autoLogin && !url.startsWith("http")) {
			if(waiting!=null) waiting.dismiss();
			if(l == 1) {
				loadLocalFile(url, scope, thisObj, null, null);
			} else if(l == 2) {
				if (args[1] instanceof Function) {
					loadLocalFile(url, scope, thisObj, (Function)args[1], null);
				}
			} else if(l == 3) {
				Function successCallback = (Function)args[2];
				if (args[1] instanceof Function) {
					loadLocalFile(url, scope, thisObj, (Function)args[1], successCallback);
				}
			} else if(l == 4) {
				Function successCallback = (Function)args[2];
				Function errorCallback = (Function)args[3];
				// The four-argument local form runs when the body is a String or a params
				// object; the body itself is not used for the local read.
				if (args[1] instanceof String || args[1] instanceof NativeObject) {
					loadLocalFile(url, scope, thisObj, successCallback, errorCallback);
				}
			}
		} else {
			AppUi host = WidgetUtil.unwrapWidget(thisObj);
			List<AsyncTask> tasks = host.getAsyncTasks();
			String fullpath = FileDownloader.resolveUrl(host.getBaseUrl(), String.valueOf(args[0]));
			// The task is assigned only in recognised argument shapes; other shapes start nothing
			// and still return thisObj.
			AsyncTask<String,Integer,String> task;
			if(l == 1) {
				task = new PostTask(scope, thisObj, null, null, null);
				if(waiting!=null) waiting.bindTask(task);
				task.execute(fullpath);
				tasks.add(task);
			} else if(l == 2) {
				if (args[1] instanceof NativeObject) {
					NativeObject obj = (NativeObject)args[1];
					// A params object becomes a form-encoded body in the object's current charset,
					// resolved through getCharset at call time.
					HttpEntity entity = buildFormEntity(obj, jsHttp.getCharset());
					task = new PostTask(scope, thisObj, null, null, entity);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof Function) {
					Function successCallback = (Function)args[1];
					task = new PostTask(scope, thisObj, successCallback, null, null);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				}
			} else if(l == 3) {
				Function successCallback = (Function)args[2];
				if (args[1] instanceof NativeObject) {
					NativeObject obj = (NativeObject)args[1];
					HttpEntity entity = buildFormEntity(obj, jsHttp.getCharset());
					task = new PostTask(scope, thisObj, successCallback, null, entity);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof String) {
					// A String body is sent as is in the object's charset; buildStringEntity
					// decides its content type.
					HttpEntity entity = buildStringEntity((String)args[1], jsHttp.getCharset());
					task = new PostTask(scope, thisObj, successCallback, null, entity);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof Function) {
					Function errorCallback = (Function)args[1];
					task = new PostTask(scope, thisObj, errorCallback, successCallback, null);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				}
			} else if(l == 4) {
				Function successCallback = (Function)args[2];
				Function errorCallback = (Function)args[3];
				if (args[1] instanceof NativeObject) {
					NativeObject obj = (NativeObject)args[1];
					HttpEntity entity = buildFormEntity(obj, jsHttp.getCharset());
					task = new PostTask(scope, thisObj, successCallback, errorCallback, entity);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				} else if (args[1] instanceof String) {
					HttpEntity entity = buildStringEntity((String)args[1], jsHttp.getCharset());
					task = new PostTask(scope, thisObj, successCallback, errorCallback, entity);
					if(waiting!=null) waiting.bindTask(task);
					task.execute(fullpath);
					tasks.add(task);
				}
			}
		}
		
		return thisObj;
	}

	/**
	 * Starts the download in DownloadManagerService through an Intent, with the target file in the
	 * APK directory named after the URL's file name. The two-argument form also passes a progress
	 * id, a title and the success, error and loading functions, turned into bytes so they can
	 * travel as Intent extras.
	 */
	public static Object jsFunction_downloadApk(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		if(args.length == 1) {
			String url = String.valueOf(args[0]);
			String fileName = FileUtils.getFileName(url);
			String target = AppHelper.getApkDir(host.getContext()) + "/" + fileName;
			Intent intent = new Intent(host.getActivity().getApplicationContext(), DownloadManagerService.class);
			intent.putExtra("url", url);
			intent.putExtra("fileName", fileName);
			intent.putExtra("target", target);
			intent.putExtra("isApk", true);
			host.getActivity().startService(intent);
		} else if(args.length == 2) {
			String url = String.valueOf(args[0]);
			String progressId = null;
			String title = null;
			byte[] successBytes = null;
			byte[] errorBytes = null;
			byte[] loadingBytes = null;
			// If the second argument is not an object, every option extra is sent as null.
			if(args[1] instanceof NativeObject) {
				NativeObject obj = (NativeObject)args[1];
				progressId = WidgetUtil.getString(obj, "progress");
				title = WidgetUtil.getString(obj, "title");
				successBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "success"), host);
				errorBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "error"), host);
				loadingBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "loading"), host);
			}
			String fileName = FileUtils.getFileName(url);
			String target = AppHelper.getApkDir(host.getContext()) + "/" + fileName;
			Intent intent = new Intent(host.getActivity(), DownloadManagerService.class);
			intent.putExtra("url", url);
			intent.putExtra("progressIdStr", progressId);
			intent.putExtra("title", title);
			intent.putExtra("fileName", fileName);
			intent.putExtra("isApk", true);
			intent.putExtra("target", target);
			intent.putExtra("successBytes", successBytes);
			intent.putExtra("errorBytes", errorBytes);
			intent.putExtra("loadingBytes", loadingBytes);
			host.getActivity().startService(intent);
		}
		return thisObj;
	}

	/**
	 * Stops every managed download whose stored URL equals the argument exactly; the argument is
	 * not resolved against the base URL. A failing stop is printed, and the loop goes on to the
	 * remaining entries.
	 */
	public static Object jsFunction_stopDownload(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		if(args.length == 1) {
			String url = String.valueOf(args[0]);
			XDownloadManager manager = DownloadManagerService.getDownloadManager(host.getContext().getApplicationContext());
			for(int i = 0; i < manager.getDownloadInfoListCount(); i++) {
				DownloadInfo downloadInfo = manager.getDownloadInfo(i);
				if(downloadInfo.getDownloadUrl().equals(url)) {
					try {
						manager.stopDownload(downloadInfo);
					} catch (DownloadException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return thisObj;
	}

	/**
	 * With exactly one argument, whatever its value, it returns {files: [...]} with one snapshot
	 * object per managed download; any other count returns null.
	 */
	public static Object jsFunction_downloadInfo(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		NativeObject result;
		if(args.length == 1) {
			XDownloadManager manager = DownloadManagerService.getDownloadManager(host.getContext().getApplicationContext());
			result = new NativeObject();
			List<NativeObject> files = new ArrayList<NativeObject>();
			for(int i = 0; i < manager.getDownloadInfoListCount(); i++) {
				DownloadInfo downloadInfo = manager.getDownloadInfo(i);
				NativeObject info = new NativeObject();
				info.put("id", info, Long.valueOf(downloadInfo.getId()));
				info.put("progressId", info, downloadInfo.getProgressId());
				info.put("fileName", info, downloadInfo.getFileName());
				info.put("downloadUrl", info, downloadInfo.getDownloadUrl());
				info.put("fileLength", info, Long.valueOf(downloadInfo.getFileLength()));
				info.put("fileSavePath", info, downloadInfo.getFileSavePath());
				info.put("progress", info, Long.valueOf(downloadInfo.getProgress()));
				// The state enum is passed as its text, since scripts cannot use the Java enum.
				info.put("state", info, downloadInfo.getState().toString());
				info.put("isinstall", info, Boolean.valueOf(downloadInfo.isInstall()));
				files.add(info);
			}
			result.put("files", result, new NativeArray(files.toArray(new NativeObject[0])));
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * With one argument the resolved URL is queued on the application and the raw URL string is
	 * returned. With two arguments, or any other count, the Function object itself is returned.
	 */
	public static Object jsFunction_download(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		Object result = funObj;
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		Activity activity = host.getActivity();
		if(args.length == 1) {
			result = String.valueOf(args[0]);
			// Offline, the URL is dropped rather than queued.
			if(NetworkState.isConnected(host.getContext())) {
				String fullpath = FileDownloader.resolveUrl(host.getBaseUrl(), String.valueOf(result));
				MSMApplication application = (MSMApplication) host.getContext().getApplicationContext();
				// Downloads start only when addDownload accepts the URL, i.e. returns true.
				if(application.addDownload(fullpath)) {
					application.startDownloads();
				}
			}
		} else if(args.length == 2) {
			String url = String.valueOf(args[0]);
			// The file name comes from the resolved URL, while the task is given the raw URL.
			String fileName = FileUtils.getFileName(FileDownloader.resolveUrl(host.getBaseUrl(), String.valueOf(url)));
			String dirPath = AppHelper.getAttachmentDir(activity);
			File dir = new File(dirPath);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			// The second argument must be an object; its success and error entries may be absent,
			// which leaves the callbacks null.
			Function successCallback = WidgetUtil.getFunction((NativeObject)args[1], "success");
			Function errorCallback = WidgetUtil.getFunction((NativeObject)args[1], "error");
			File file = new File(dir, fileName);
			// Presence is judged by file name in the attachment directory only, so any earlier
			// file with that name is handed to success without downloading.
			if(!file.exists()) {
				new DownloadFileTask(activity, url, file, errorCallback, host, scope, successCallback).execute(new Void[]{null});
			} else if(successCallback != null) {
				try {
					host.getActivity().runOnUiThread(new FileSuccessRunnable(successCallback, scope, host, file));
				} catch(Exception e) {
					host.getActivity().runOnUiThread(new DownloadErrorRunnable(host, e));
				}
			}
		}
		return result;
	}

	/**
	 * Same Intent protocol as downloadApk with isApk set to false; the one-argument form saves
	 * into the attachment directory.
	 */
	public static Object jsFunction_xdownload(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		if(args.length == 1) {
			String url = String.valueOf(args[0]);
			String fileName = FileUtils.getFileName(url);
			String target = AppHelper.getAttachmentDir(host.getContext()) + "/" + fileName;
			Intent intent = new Intent(host.getActivity().getApplicationContext(), DownloadManagerService.class);
			intent.putExtra("url", url);
			intent.putExtra("fileName", fileName);
			intent.putExtra("isApk", false);
			intent.putExtra("target", target);
			host.getActivity().startService(intent);
		} else if(args.length == 2) {
			String url = String.valueOf(args[0]);
			String progressId = null;
			String title = null;
			byte[] successBytes = null;
			byte[] errorBytes = null;
			byte[] loadingBytes = null;
			if(args[1] instanceof NativeObject) {
				NativeObject obj = (NativeObject)args[1];
				progressId = WidgetUtil.getString(obj, "progress");
				title = WidgetUtil.getString(obj, "title");
				successBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "success"), host);
				errorBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "error"), host);
				loadingBytes = WidgetUtil.toBytes(WidgetUtil.getFunction(obj, "loading"), host);
			}
			String fileName = FileUtils.getFileName(url);
			String target = AppHelper.getApkDir(host.getContext()) + "/" + fileName;
			Intent intent = new Intent(host.getActivity(), DownloadManagerService.class);
			intent.putExtra("url", url);
			intent.putExtra("progressIdStr", progressId);
			intent.putExtra("title", title);
			intent.putExtra("fileName", fileName);
			intent.putExtra("isApk", false);
			intent.putExtra("target", target);
			intent.putExtra("successBytes", successBytes);
			intent.putExtra("errorBytes", errorBytes);
			intent.putExtra("loadingBytes", loadingBytes);
			host.getActivity().startService(intent);
		}
		return thisObj;
	}

	/**
	 * Sets the form-urlencoded content type when the body is non-empty and contains "=": "a=1&b=2"
	 * is sent as a form, while "{\"a\":1}" keeps StringEntity's default type. It returns null if
	 * the constructor throws IllegalArgumentException.
	 */
	private static HttpEntity buildStringEntity(String json, String charset) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(json, charset);
			if(StringUtils.isNotEmpty(json) && json.contains("=")) {
				entity.setContentType("application/x-www-form-urlencoded");
			}
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		return entity;
	}
	/**
	 * Every key and value is converted with String.valueOf, so {name:"x y"} becomes the body
	 * "name=x+y". It returns null when the charset is not supported.
	 */
	private static HttpEntity buildFormEntity(NativeObject obj, String charset) {
		Set<Map.Entry<Object,Object>> es = obj.entrySet();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for(Map.Entry<Object,Object> e : es) {
			nvps.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
		}
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nvps, charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return entity;
	}

	/**
	 * Performs one GET for the single URL parameter: request runs in doInBackground on a worker
	 * thread, and deliverResult runs in onPostExecute on the UI thread.
	 */
	static class GetTask extends AsyncTask<String,Integer,String> {

		org.mozilla.javascript.Context scope;

		Scriptable jsObject;

		private Function successCallback;
		Function errorCallback;
		AppUi host;
		private Context context;
		private JsHttp jsHttp;
		
		public GetTask(org.mozilla.javascript.Context scope, Scriptable jsObject, Function successCallback, Function errorCallback) {
			super();
			this.scope = scope;
			this.jsObject = jsObject;
			this.successCallback = successCallback;
			this.errorCallback = errorCallback;
			this.host = WidgetUtil.unwrapWidget(this.jsObject);
			this.context = this.host.getContext();
			this.jsHttp = (JsHttp)this.jsObject;
		}

		/**
		 * Returns the response text, or null when the task was already cancelled or the fetch
		 * failed. Null makes deliverResult skip the success function.
		 */
		protected String request(String... params) {
			String responseString = null;
			if(!isCancelled()) {
				try {
					AppUrlConfig config = new AppUrlConfig();
					// The object's accumulated headers go with the request.
					String result = FileDownloader.get(this.context, config, this.jsHttp.getHeaders(), params[0]);
					// After each successful fetch the shared response charset is replaced by the
					// value the AppUrlConfig object reports.
					JsHttp.responseCharset = config.getTitle();
					// This overrides the charset to gbk when the URL contains one fixed path or
					// the body contains one fixed JSON marker.
					if(params[0].contains("/source/plugin/mobile/mobile.php?version=1&module=forumnav") ||
							result.contains("{\"Version\":\"1\",\"Charset\":\"GBK\"")) {
						JsHttp.responseCharset = "gbk";
					}
					FileLogger.logWithTag("[URL]", params[0]);
					FileLogger.logWithTag("this", result);
					
					JsWaiting waiting = this.jsHttp.getWaiting();
					if(waiting != null) waiting.dismiss();
					responseString = result;
				} catch (LogUploadException e) {
					JsWaiting waiting = this.jsHttp.getWaiting();
					if(waiting != null) waiting.dismiss();
					if(errorCallback != null) {
						try {
							host.getActivity().runOnUiThread(new HttpFailureRunnable(errorCallback, scope, host, jsObject, e));
						} catch(Exception ex) {
							host.getActivity().runOnUiThread(new HttpErrorRunnable(this, ex));
						}
					}
				
					// Message 0 goes to the shared handler unless AppConfig.appPrefix equals the
					// one listed value.
					if (!"lianyungang".equals(AppConfig.appPrefix))
					{
						handler.sendEmptyMessage(0);
					}
					if(isCancelled()) return null;
				}
			}
			return responseString;
		}

		/**
		 * onPostExecute already runs on the UI thread, so the success function is called directly.
		 * A script exception is shown as a JS error dialog instead of propagating.
		 */
		protected void deliverResult(String responseString) {
			if(responseString != null && successCallback != null) {
				try {
					successCallback.call(scope, host, jsObject, new Object[]{responseString});
				} catch(Exception e) {
					ErrorDialogs.showJsError(host, e);
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return this.request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.deliverResult(result);
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			if (this.isCancelled()) {
			}
		}
	}
	/**
	 * Same flow as GetTask, except the request carries an entity, which is null when the script
	 * gave only a URL and callbacks.
	 */
	static class PostTask extends AsyncTask<String,Integer,String> {

		org.mozilla.javascript.Context scope;

		Scriptable jsObject;

		Function successCallback;
		Function errorCallback;
		AppUi host;
		private HttpEntity entity;
		private Context context;
		private JsHttp jsHttp;

		public PostTask(org.mozilla.javascript.Context scope, Scriptable jsObject, Function successCallback, Function errorCallback, HttpEntity entity) {
			super();
			this.scope = scope;
			this.jsObject = jsObject;
			this.successCallback = successCallback;
			this.errorCallback = errorCallback;
			this.entity = entity;
			this.host = WidgetUtil.unwrapWidget(this.jsObject);
			this.context = this.host.getContext();
			this.jsHttp = (JsHttp)this.jsObject;
		}

		/**
		 * Same return rules as GetTask.request: null when cancelled or failed. There is no gbk
		 * override here.
		 */
		protected String request(String... params) {
			String responseString = null;
			if(!isCancelled()) {
				try {
					AppUrlConfig config = new AppUrlConfig();
					String result = FileDownloader.post(this.context, config, this.jsHttp.getHeaders(), params[0], this.entity);
					JsHttp.responseCharset = config.getTitle();
					JsWaiting waiting = this.jsHttp.getWaiting();
					if(waiting != null) waiting.dismiss();
					responseString = result;
				} catch (LogUploadException e) {
					JsWaiting waiting = this.jsHttp.getWaiting();
					if(waiting != null) waiting.dismiss();
					if(errorCallback != null) {
						try {
							host.getActivity().runOnUiThread(new HttpFailureRunnable(errorCallback, scope, host, jsObject, e));
						} catch(Exception ex) {
							host.getActivity().runOnUiThread(new HttpReportErrorRunnable(this, ex));
						}
					}
				
					if (!"lianyungang".equals(AppConfig.appPrefix))
					{
						handler.sendEmptyMessage(0);
					}
					if(isCancelled()) return null;
				}
			}
			return responseString;
		}

		/**
		 * Success is posted to the activity's queue through HttpSuccessRunnable instead of being
		 * called inside onPostExecute.
		 */
		protected void deliverResult(final String responseString) {
			if(responseString != null && successCallback != null) {
				host.getActivity().runOnUiThread(new HttpSuccessRunnable(this, responseString));
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return this.request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.deliverResult(result);
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			if (this.isCancelled()) {
			}
		}
	}
	
	/**
	 * Shared by all tasks; failed GET and POST requests send it message 0.
	 */
	static Handler handler = new MessageHandler();
	
	/**
	 * Runs synchronously on the caller's thread. It first reads the path under the resource
	 * directory and, if that fails, falls back to the assets. The error function is called, with
	 * no arguments, only when both attempts fail.
	 */
	static private void loadLocalFile(String url, org.mozilla.javascript.Context scope, Scriptable jsObject, Function successCallback, Function errorCallback) {
		InputStream srcStream = null;
		FileInputStream fileStream = null;
		AppUi host = WidgetUtil.unwrapWidget(jsObject);
		if (StringUtils.isNotEmpty(url)) {
			String s = null;
			// The query string is dropped, so "pages/a.xml?x=1" becomes "pages/a.xml".
			if(url.contains("?")) {
				String[] us = url.split("[?]");
				if(us.length == 1) {
					s = us[0];
				} else {
					s = us[0];
				}
			} else {
				s = url;
			}
			
			try {
				if(s.startsWith("file://")) {
					s = s.replace("file://", "");
				} else {
					s = FileDownloader.resolveUrl(host.getBaseUrl(), s.replace("file://", "") );
				}
				String resDir = AppHelper.getResDir(host.getContext());
				s = resDir + s.replace("file://", "");
				// Paths that canonicalise outside the resource directory, such as ones climbing
				// with "..", raise FileNotFoundException, which sends control to the assets
				// fallback.
				if(!isInsideDir(resDir, s)) {
					throw new FileNotFoundException(s);
				}
				fileStream = new FileInputStream(s);
				srcStream = new FileInputStream(s);
				// The whole stream is read as text, and that text is the single argument passed to
				// success.
				String chunkData = XmlReader.read(srcStream);
				if(successCallback != null) {
					try {
						// Errors thrown by the script's success function are caught here, so they
						// never trigger the assets fallback or the error function.
						successCallback.call(scope, host, jsObject, new Object[] { chunkData });
					} catch (Exception e) {
						 ErrorDialogs
								.showJsError(host, e);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				// The URL is stripped of its query again, because s was rewritten by the first
				// attempt.
				if (StringUtils.isNotEmpty(url)) {
					if(url.contains("?")) {
						String[] us = url.split("[?]");
						if(us.length == 1) {
							s = us[0];
						} else {
							s = us[0];
						}
					} else {
						s = url;
					}
				}
				
				try {
					if(s.startsWith("file://")) {
						s = s.replace("file://", "");
						s = "xml/" + s;
					} else {
						s = FileDownloader.resolveUrl(host.getBaseUrl(), s.replace("file://", ""));
					}
					srcStream = host.getContext().getAssets().open(s);
					String chunkData = XmlReader.read(srcStream);
					if(successCallback != null) {
						try {
							successCallback.call(scope, host, jsObject, new Object[] { chunkData });
						} catch (Exception ez) {
							 ErrorDialogs
									.showJsError(host, ez);
						}
					}
				} catch (Exception ze) {
					if(errorCallback != null) {
						try {
							errorCallback.call(scope, host, jsObject, new Object[] { });
						} catch (Exception ee) {
							 ErrorDialogs
									.showJsError(host, ee);
						}
					}
					ze.printStackTrace();
				} finally {
					if (srcStream != null) {
						try {
							srcStream.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					if (fileStream != null) {
						try {
							fileStream.close();
						} catch (IOException ei) {
							ei.printStackTrace();
						}
					}	
				}
			} finally {
				if (srcStream != null) {
					try {
						srcStream.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (fileStream != null) {
					try {
						fileStream.close();
					} catch (IOException ei) {
						ei.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
	 * keeps "/data/res2/x" from passing for base "/data/res", while base "/data/res" itself or
	 * "/data/res/x" passes.
	 */
	private static boolean isInsideDir(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * Only the shape (userName, password, {success, error}) with String credentials does anything.
	 * It starts the login on a new thread and shows a cancellable spinner. Cancelling the dialog
	 * interrupts that thread through InterruptOnCancelListener.
	 */
	public static Object jsFunction_DeveloperLogin(final org.mozilla.javascript.Context scope,
			Scriptable thisObj, final Object[] args, Function funObj) {

		int l = args.length;
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
		if (l == 3) {
			if(args[0] instanceof String && args[1] instanceof String){
				String userName = (String)args[0];
				String password = (String)args[1];
				if (args[2] instanceof NativeObject) {
					NativeObject obj = (NativeObject) args[2];
					Function successCallback = WidgetUtil.getFunction(obj, "success");
					Function errorCallback = WidgetUtil.getFunction(obj, "error");
					ProgressDialog progressDialog = new ProgressDialog(host.getContext());
					Thread thread = new Thread(new LoginAndFetchAppRunnable(userName, password,
							host, scope, errorCallback, progressDialog,successCallback));
					thread.start();
					progressDialog.setTitle("正在登录");
					progressDialog.setMessage("请稍等...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					progressDialog
							.setOnCancelListener(new InterruptOnCancelListener(
									thread));
				}
			}
			
		}

		return thisObj;
	}


	/**
	 * When params[0] is "login", it posts params[1] and params[2] as userName and password to the
	 * login URL; otherwise it posts params[1] as uid to the app-list URL. It returns the parsed
	 * JSON, or null if the request failed or the body is not JSON.
	 */
	static JSONObject requestLogin(String[] params, AppUi host,
			org.mozilla.javascript.Context scope, Function errorCallback, ProgressDialog progressDialog) {
		String result = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String url = "";
		if("login".equals(params[0])){
			nameValuePairs.add(new BasicNameValuePair("userName", params[1]));
			nameValuePairs.add(new BasicNameValuePair("password", params[2]));
			url = AppConfig.userLoginUrl;
		}else {
			nameValuePairs.add(new BasicNameValuePair("uid", params[1]));
			url = AppConfig.appListUrl;
		}
		
		UrlEncodedFormEntity entity = null;
		JSONObject jsonObj = null;
		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
				result = FileDownloader
						.post(host.getContext(),url, entity);
			try {
				jsonObj = new JSONObject(result);
			} catch (JSONException e) {
				 e.printStackTrace();
			} 
		} catch (LogUploadException e) {
			e.printStackTrace();
		
			// On a failed request, the dialog and error function are handed to a runnable on the
			// UI thread; without an error function the failure is only printed.
			if(errorCallback != null) {
				try {
					host.getActivity().runOnUiThread(new LoginRequestFailedRunnable(progressDialog, errorCallback, scope, host, e));
				} catch(Exception ex) {
					host.getActivity().runOnUiThread(new LoginRequestErrorRunnable(host, ex));
				}
			}
			
		}
		return jsonObj;
	}
	
	/**
	 * Reads info.code. For "0" it posts info.msg to the error path, and for "1" it returns
	 * data.user.userId, e.g. {"info":{"code":"1"},"data":{"user":{"userId":"42"}}} gives "42".
	 * Every other case returns null.
	 */
	static String parseLoginUserId(org.mozilla.javascript.Context scope, final AppUi host, JSONObject jsonObj, Function errorCallback, ProgressDialog progressDialog) {
		 
		if (jsonObj == null) {
			return null;
		}
		String code = null;
		String userId = null;
		try {
			JSONObject temJSONObject = jsonObj.getJSONObject("info");
			code = temJSONObject.getString("code");
			if("0".equals(code)){
					String data = null;
					try {
						data = jsonObj.getJSONObject("info").getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						host.getActivity().runOnUiThread(new LoginMessageRunnable(progressDialog, errorCallback, scope, host, data));
					} catch(Exception ex) {
						host.getActivity().runOnUiThread(new LoginRequestErrorRunnable(host, ex));
					}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if("1".equals(code)){
			try {
				JSONObject temJSONObject = jsonObj.getJSONObject("data");
				JSONObject userJSONObject = temJSONObject.getJSONObject("user");
				userId = userJSONObject.getString("userId");
				return userId;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * On info.code "0" it posts info.msg as a message, just like parseLoginUserId. On "1" it reads
	 * the ecode of the first element of the data array, saves it, marks the user as logged in and
	 * passes the whole array to success on the UI thread.
	 */
	static void handleLoginResult(final org.mozilla.javascript.Context scope,
			final AppUi host, final String v, JSONObject jsonObj, Function successCallback,
			Function errorCallback, final ProgressDialog progressDialog) {
		if (jsonObj == null) {
			return;
		}
		JSONArray jSONArray = null;
		String code = null;
		try {
			JSONObject temJSONObject = jsonObj.getJSONObject("info");
			code = temJSONObject.getString("code");
			if("0".equals(code)){
				String data = null;					
				try {
					data = jsonObj.getJSONObject("info").getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					host.getActivity().runOnUiThread(new LoginMessageRunnable(progressDialog, errorCallback, scope, host, data));
				} catch (Exception ex) {
					host.getActivity().runOnUiThread(new LoginRequestErrorRunnable(host, ex));
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if("1".equals(code)){
			try {
			jSONArray = jsonObj.getJSONArray("data");
			// An empty data array throws here; the exception is caught below, so no preferences
			// are written and success is not called.
			String ecode = ((JSONObject)jSONArray.get(0)).getString("ecode");
			saveEcode(host, ecode, v);
			
			SharedPreferences pref = host.getContext().getSharedPreferences("userinfo", 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("islogin", true);
			editor.putBoolean("ismana", false);
			// commit writes synchronously, so islogin is stored before success is posted.
			editor.commit();
			
				if (successCallback != null) {
					try {
						host.getActivity().runOnUiThread(new LoginSuccessRunnable(host, progressDialog, successCallback, scope, jSONArray));
					} catch (Exception ex) {
						host.getActivity().runOnUiThread(new LoginRequestErrorRunnable(host, ex));
					}
				}
			
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Saving runs on its own thread and this returns at once, so it is not ordered with the
	 * preference write or the success callback that follow.
	 */
	static private void saveEcode(final AppUi host, final String ecode, final String v) {
		Thread t = new Thread(new SaveEcodeRunnable(host, ecode, v));
		t.start();
	}

	static private void showMessage(final AppUi host, final String msg) {
		host.getActivity().runOnUiThread(new ShowMessageRunnable(host, msg));
	}

	/**
	 * Parses the config XML and shows a message when parsing yields null or the config's valid
	 * flag is not "1". In offline mode, when the push upload flag is unset, it registers for push,
	 * directly if already bound and otherwise through a runnable on the UI thread.
	 */
	static void dispatchXml(String chunkData, AppUi host, String v, String milipass) {
		AppConfigParser parser = new AppConfigParser();
		try {
			cn.brinelin.msm.application.AppConfig cfg = null;
			cfg = parser.parseConfig(chunkData);
			if (cfg == null) {
				showMessage(host, "xml解析错误");
				return;
			}
			
			if(AppConfig.offlineMode)
			{	
				if(!PushFlags.isUploaded(host.getActivity().getApplicationContext()))
				{
					if(PushFlags.isBound(host.getActivity()))
					{
						ActivityHelper.registerPush(host.getActivity(), AppConfig.baiduUrl, v, milipass);
					}
					else{
						host.getActivity().runOnUiThread(new RegisterPushRunnable(host, v, milipass));
					}
				}
			}	
					
			// Only the exact text "1" counts as valid; null or any other value shows the config's
			// message.
			boolean isValid = "1".equals(cfg.getValid()) ? true : false;
			if(!isValid) {
				showMessage(host, cfg.getMessage());
				return;
			}
			
		} catch (ErrorDialogMarker e1) {
			// Parser failures signalled by ErrorDialogMarker show their message and stop the
			// dispatch.
			showMessage(host, e1.getMessage());
			e1.printStackTrace();
			return;
		}
	}
	
	
	/**
	 * Removes the overlay only while it is attached, because removeView on a view that is not attached
	 * throws.
	 */
	public void jsFunction_clearUploadList() {
	    MSMApplication application = (MSMApplication) host.getContext().getApplicationContext();
	    //清空上传列表
	    Uploader sessionManager = application.getSessionManager();
	    // Both the pending upload list and the item list are emptied, so no earlier upload remains
	    // queued.
	    sessionManager.getUploadList().clear();
	    sessionManager.getItems().clear();
	    //移除覆在screen上的overlayLayout
	    WindowManager windowManager0 = (WindowManager) application.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	   	RelativeLayout overlayLayout = application.getOverlayLayout();
	   	if (overlayLayout != null && overlayLayout.isAttachedToWindow()) {
	   		windowManager0.removeView(overlayLayout);
	   	}
	}
	
	/**
	 * Accepts (url, uri) or (url, uri, options); the options must be an object. When there is no
	 * network, or the argument count is different, nothing is queued and thisObj is still
	 * returned.
	 */
	public static Object jsFunction_upload(final org.mozilla.javascript.Context scope, Scriptable thisObj, final Object[] args, Function funObj) {
		AppUi host = WidgetUtil.unwrapWidget(thisObj);
        if(NetworkState.isConnected(host.getContext())) {
            if(args.length == 2) {
                startUpload(host.getActivity(), host, thisObj, String.valueOf(args[0]), String.valueOf(args[1]), null);
            } else if(args.length == 3) {
                NativeObject obj = (NativeObject)args[2];
                startUpload(host.getActivity(), host, thisObj, String.valueOf(args[0]), String.valueOf(args[1]), obj);
            }
        }
		
		return thisObj;
	}
	

	/**
	 * The options map is null in the two-argument form and is passed to the WidgetUtil getters as
	 * is. The URL is resolved against the base URL before the checks below.
	 */
	private static void startUpload(Activity activity, AppUi host, Scriptable thisObj, String url, String uri, Map map) {
	    Function successCallback = WidgetUtil.getFunction(map, "success");
	    Function errorCallback = WidgetUtil.getFunction(map, "error");
	    boolean hideProgress = WidgetUtil.getBoolean(map, "hideProgress");
		url = FileDownloader.resolveUrl(host.getBaseUrl(), url);
		MSMApplication application = (MSMApplication) host.getContext().getApplicationContext();
		Uploader sessionManager = application.getSessionManager();
		// The formatted start time is stored on the item when it is created.
		String iniTime = DateFormatter.format(new Date());
		// A script null or undefined turns into the text "null" through String.valueOf, so
		// upload(null, "x") is rejected here, just like empty strings.
		if (StringUtils.isNotEmpty(uri) && StringUtils.isNotEmpty(url) && !"null".equals(uri) && !"null".equals(url))
		{
			Uploader.UploadItem item = sessionManager.new UploadItem(url, uri, successCallback, errorCallback, hideProgress, null, iniTime);
			if (sessionManager != null)
			{
				// The next upload starts only when addItem accepts the new item.
				if(sessionManager.addItem(item)) {
					sessionManager.startNextUpload(host, thisObj);
				}
			}
		}

	}
}
