/*
 * Runs the resource update as an AsyncTask. In the background it sends the local inventory of
 * downloaded files to the resource-list URL, reads the server's reply, downloads the listed files
 * on a thread pool and deletes the files the reply marks as removed; on the UI thread it then
 * loads the home URL, asks for a restart or shows the error. The local inventory is res.xml, whose
 * files element lists each file's name, url, length and modification time; readResXml prunes it
 * against the disk before sending, and updateResEntry writes one entry into it. Failures are
 * recorded in loadError and switch on Main.debugMode, and the Boolean result decides what
 * onLoadFinished does.
 */
package cn.brinelin.msm.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brinelin.msm.android.Main;

import util.StringUtils;

import app.diagnostic.ActivityStack;
import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.EmailValidator;
import app.diagnostic.FileDownloader;
import app.diagnostic.XmlTextParser;
import app.diagnostic.Logger;

import crash.ErrorDialogMarker;
import crash.LogUploadException;

import xml.ParamsFactory;
import xml.XmlDocument;
import xml.XmlElement;
import xmldom.XmlException;

import xmlio.XmlParser;
import xmlio.XmlSerializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.entity.ByteArrayEntity;

public class ResourceLoadTask extends AsyncTask {
	protected String localPath;
	
	protected String xmlPath;
	
	protected String cachePath;
	
	Context context;
	
	/**
	 * Byte total from the reply root's totalLength attribute; it stays 0 when the attribute is
	 * missing or not a number, and 0 means no download round.
	 */
	long totalLength = 0;

	long downloadLength = 0;

	int percent = 0;

	int failCount = 0;

	protected String resAddress;

	/**
	 * Set by onCancelled; downloadResFiles checks it before queueing each file and stops queueing
	 * once it is true, but tasks already queued still run.
	 */
	private boolean cancelled;

	Handler handler;

	/**
	 * Static: each downloadResFiles call replaces it with a new pool, and loadResources waits on
	 * whichever pool was created last, so all instances share this one reference.
	 */
	static ThreadPoolExecutor executor;
	
	/**
	 * True only after an autoLogin run that had something to download; onLoadFinished then offers
	 * the restart dialog.
	 */
	private boolean needRestart = false;
	
	/**
	 * Describes the failure for the error dialog that onLoadFinished shows.
	 */
	private ErrorDialogMarker loadError;
	
	/**
	 * The first execute argument is the resource-list URL; an empty one makes loadResources fall
	 * back to the stored config's resUrl.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadResources((String) params[0]);
	}

	/**
	 * AsyncTask calls this on the UI thread with the Boolean returned by loadResources.
	 */
	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((Boolean) result);
	}

	public ResourceLoadTask(Context context,String resAddress) {
		this.context = context;
		this.resAddress = resAddress;
		this.handler = new HomeLoadHandler(this, context,resAddress);
	}

	protected Boolean loadResources(String... urls) {
		Boolean ret = true;
		String resXmlUrl = urls[0];
		// With no URL given, the stored AppConfig's resUrl is used; no config or no resUrl ends
		// the run with an error.
		if (StringUtils.isEmpty(resXmlUrl)) {
			MSMApplication app = (MSMApplication) context.getApplicationContext();
			AppConfig conf = app.getDbHelper();
			if (conf == null || conf.getResUrl() == null) {
				loadError = new ErrorDialogMarker("找不到Resource地址");
				Main.debugMode = true;
				return false;
			}
			resXmlUrl = conf.getResUrl();
		}
		// The stored resUrl may itself be empty, which also ends the run, here without setting
		// loadError.
		if(StringUtils.isEmpty(resXmlUrl)){
			return false;
		}
		// res.xml and the directories must exist before readResXml, which parses the file and
		// rewrites it when parsing fails.
		try {
			createResXml();
		} catch (IOException e1) {
			loadError = new ErrorDialogMarker("无法创建config目录", e1);
			Main.debugMode = true;
			return false;
		}

		ensureResDir();

		ensureCacheDir();

		String localResXml = readResXml();
		Logger.debug("localResXml", localResXml);
		String json = null;
		try {
			Log.i("resXml", resXmlUrl);
			
			//判断是否需要gzip
			HashMap<String,String> params = parseQuery(resXmlUrl);
			// Gzip is chosen by the gzip=1 query parameter of the list URL, e.g. a URL ending in
			// ?gzip=1 sends the inventory compressed as a byte entity; otherwise it is posted as
			// text. Since the query is lowercased, GZIP=1 also matches.
			if(params != null && "1".equals(params.get("gzip"))&&localResXml != null) {
				//gzip
				try {
					ByteArrayOutputStream gzip = gzipString(localResXml);
					ByteArrayEntity e = new ByteArrayEntity(gzip.toByteArray());
					json = FileDownloader.post(context, resXmlUrl, e);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				json = FileDownloader.post(context, resXmlUrl, localResXml);
			}
		} catch (LogUploadException e2) {
			Log.e("资源列表地址错误", resXmlUrl);
			if(cn.brinelin.msm.ui.AppConfig.autoLogin)
			{
				
			} else {
				((Activity)context).runOnUiThread(new ResourceCallbackRunnable(this, resXmlUrl, e2));
			}
			Main.debugMode = true;
			return false;
		}
		try {
			Log.i("resXml", json);
			XmlDocument doc = XmlTextParser.parse(json);
			XmlElement root = doc.getRootElement();
			try {
				Log.i("totalLength", root.getAttribute("totalLength"));
				// Long.parseLong also throws NumberFormatException for a null attribute, so a
				// missing totalLength is caught here and the total stays 0.
				this.totalLength = Long.parseLong(root.getAttribute("totalLength"));
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				
			}
			if (this.totalLength != 0) {
				try {
					try{
						// Looper.prepare throws if this pooled thread already had a Looper
						// prepared by an earlier run, so that exception is ignored.
						Looper.prepare();
					} catch (Exception e) {
					}
					downloadResFiles(doc);
					// Blocks until the pool has terminated or one day has passed, so the steps
					// after it do not start while the pool is still running.
					executor.awaitTermination(1, TimeUnit.DAYS);
				} catch (RuntimeException e) {
					
				}
				if(cn.brinelin.msm.ui.AppConfig.autoLogin)
					needRestart = true;
			} else if(cn.brinelin.msm.ui.AppConfig.autoLogin) {
				needRestart = false;
			}
			// Deletion runs whether or not anything was downloaded.
			deleteRemovedFiles(doc);
		} catch (Exception e) {
			e.printStackTrace();
			Main.debugMode = true;
			loadError = new ErrorDialogMarker("解析资源文件错误,请检查资源地址返回数据。", e);
			return false;
		}
		return ret;
	}

	/**
	 * Lets the entry downloaders report the percentage done.
	 */
	void reportProgress(Integer... values) {
		publishProgress(values);
	}

	void logException(Context context, Exception e) {
		String message = EmailValidator.toMessage(e);
		if(cn.brinelin.msm.ui.AppConfig.pushEnabled) {
			Logger.error("MSM/AsyncResLoader", message);
			MSMApplication app = (MSMApplication) context.getApplicationContext();
			app.setErrorMessage(message);
		}
	}

	/**
	 * Outside autoLogin, a successful run with a non-empty resAddress loads the home URL on a new
	 * thread; under autoLogin, a run that downloaded files shows a restart dialog on the topmost
	 * activity of ActivityStack, if there is one.
	 */
	protected void onLoadFinished(Boolean result) {
		if (result) {
			if (!cn.brinelin.msm.ui.AppConfig.autoLogin && StringUtils.isNotEmpty(resAddress)) {
				new Thread(new HomeUrlLoader(this)).start();
			} else if (needRestart) {
				Activity activity = null;
				List<Activity> activities = ActivityStack.activities;
				if (activities.size() >= 1) {
					activity = activities.get(activities.size() - 1);
				}
				if (activity != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("资源更新");
					builder.setMessage("资源更新完毕,请重新启动应用!");
					builder.setPositiveButton("确定",
							new ExitDialogListener(this, activity));
					builder.setNegativeButton("取消", new NoOpDialogListener(this));
					AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		} else if(!cn.brinelin.msm.ui.AppConfig.autoLogin){
			DisplayUtils.showError(context ,"加载资源文件错误",loadError);
			Main.debugMode = true;
		}
	}

	@Override
	protected void onCancelled() {
		cancelled = true;
	}

	private void ensureResDir() {
		String resDir = AppHelper.getResDir(context);
		File file = new File(resDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Creates an empty res.xml holding just a res root, and only when the file is absent, so an
	 * existing file is never overwritten here. configDir is joined to the name directly, so it
	 * must end with a separator.
	 */
	private void createResXml() throws IOException {
		String configDir = AppHelper.getConfigDir(context);
		File file = new File(configDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		String resXmlPath = configDir + "res.xml";
		File resXml = new File(resXmlPath);
		if (!resXml.exists()) {
			resXml.createNewFile();
			XmlDocument doc = ParamsFactory.createDocument();
			doc.addElement("res");
			// res.xml was just created
			saveResXml(doc);
		}
	}

	private void ensureCacheDir() {
		String cacheDir = AppHelper.getCacheDir(context);
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void downloadResFiles(XmlDocument doc) throws XmlException {
		ThrowingHandler h = new ThrowingHandler(this);

		String resPath = AppHelper.getResDir(context);
		Log.i("[downloadResFiles]", "downloadResFiles resPath:" + resPath);
		String urlPrefix = doc.getRootElement().getAttribute("urlPrefix");
		List<XmlElement> elements = doc.selectNodes("//file");
		// Three fixed threads; the queue holds as many tasks as there are file elements, so every
		// file can wait in it without the discard policy dropping one.
		executor  = new ThreadPoolExecutor(3, 3, 30,TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(elements.size()),new ThreadPoolExecutor.DiscardOldestPolicy());
		Log.i("Size", ""+elements.size());
		// Each file element becomes one ResourceEntryDownloader, sharing this task, the root's
		// urlPrefix, the res directory and the handler h.
		for (XmlElement file : elements) {
			if (cancelled) {
				break;
			}
			executor.execute(new ResourceEntryDownloader(this, file, urlPrefix,
					resPath, h));
			
			
		}
	}

	/**
	 * On API 9 and above, "default" in any letter case makes the file executable and anything else
	 * clears that; below API 9 the same choice sets or clears writability instead.
	 */
	@TargetApi(9)
	final void setFilePermission(File file, String permission){
        if (Build.VERSION.SDK_INT>=9){
        	if("default".equalsIgnoreCase(permission)){
        		file.setExecutable(true);
        	} else {
        		file.setExecutable(false);
        	}
        } else {
        	if("default".equalsIgnoreCase(permission)){
        		file.setWritable(true);
        	} else {
        		file.setWritable(false);
        	}
        }
	}
	
	private void deleteRemovedFiles(XmlDocument doc) {
		String resPath = AppHelper.getResDir(context);
		List<XmlElement> elements = doc.selectNodes("//del");
		File resDir = new File(resPath);
		for (XmlElement file : elements) {
			// Each del element's text is a path relative to the res directory, appended to it as a
			// string.
			File resFile = new File(resPath + file.getText());
			try {
				// Entries whose canonical path leaves the res directory, such as
				// ../config/res.xml, are logged and skipped, as are entries whose path cannot be
				// resolved.
				if (!isInsideDir(resDir, resFile)) {
					Log.w("deleteRemovedFiles", "skip " + file.getText());
					continue;
				}
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			if (resFile.exists()) {
				resFile.delete();
			}
		}
	}

	/**
	 * Canonical paths resolve .. and links before the comparison; the trailing separator stops a
	 * sibling such as /data/res2/a from matching the base /data/res.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns the inventory as XML text to post, with a phoneInfo element of device details added
	 * to the in-memory copy.
	 */
	private String readResXml() {
		String resPath = AppHelper.getResDir(context);
		File resXmlFile = AppHelper.getResXmlFile(context);
		XmlDocument doc = null;
		try {
			XmlParser parser = new XmlParser();
			doc = parser.read(resXmlFile);
		} catch (Exception e) {
			e.printStackTrace();
			doc = ParamsFactory.createDocument();
			doc.addElement("res");
			saveResXml(doc);
			Main.debugMode = true;
		}
		XmlElement root = doc.getRootElement();
		// An empty root means no file has been recorded yet, so only device details are sent.
		if(!root.hasContent()){
			DeviceInfo info = DeviceInfo.getInstance();
			XmlElement phoneInfo = root.addElement("phoneInfo");
			phoneInfo.addAttribute("platform", "android");
			phoneInfo.addAttribute("density", info.getDensityBucket());
			phoneInfo.addAttribute("screenSize", info.getScreenSize());
			phoneInfo.addAttribute("eCode", info.getAppName());
			phoneInfo.addAttribute("appCode",info.getAppChannel());
			phoneInfo.addAttribute("versionCode", info.getClientType());
		}else{
			XmlElement files = (XmlElement) root.getChild("files");
			boolean fileRemoved = false;
			if (files != null) {
				for (XmlElement file : (List<XmlElement>) files.selectNodes("file")) {
					String name = file.getAttribute("name");
					long length = 0;
					try {
						length = Long.parseLong(file.getAttribute("length"));
					} catch (NumberFormatException ne) {
						ne.printStackTrace();
						Main.debugMode = true;
					}
					File resFile = new File(resPath + name);
					// Entries are dropped when the file is gone or its size differs, e.g. length
					// 2048 recorded but 1500 bytes on disk; an unparsable length counts as 0, so
					// that entry survives only for an empty file.
					if (!resFile.exists() || resFile.length() != length) {
						// drop entries whose file is missing or has another length
						files.remove(file);
						fileRemoved = true;
						continue;
					}
				}
				// The pruned inventory is saved before phoneInfo is added, so device details never
				// reach res.xml from this path.
				if (fileRemoved) {
					saveResXml(doc);
				}
				DeviceInfo info = DeviceInfo.getInstance();
				XmlElement phoneInfo = root.addElement("phoneInfo");
				phoneInfo.addAttribute("platform", "android");
				phoneInfo.addAttribute("density", info.getDensityBucket());
				phoneInfo.addAttribute("screenSize", info.getScreenSize());
				phoneInfo.addAttribute("eCode", info.getAppName());
				phoneInfo.addAttribute("appCode",info.getAppChannel());
				phoneInfo.addAttribute("versionCode", info.getClientType());
			}
			if(doc.getChild("res/phoneInfo") == null){
				DeviceInfo info = DeviceInfo.getInstance();
				XmlElement phoneInfo = root.addElement("phoneInfo");
				phoneInfo.addAttribute("platform", "android");
				phoneInfo.addAttribute("density", info.getDensityBucket());
				phoneInfo.addAttribute("screenSize", info.getScreenSize());
				phoneInfo.addAttribute("eCode", info.getAppName());
				phoneInfo.addAttribute("appCode",info.getAppChannel());
				phoneInfo.addAttribute("versionCode", info.getClientType());
			}
		}

		return doc.asXml();
	}

	/**
	 * Synchronized on this task, so when several pool threads call it, their read, change and
	 * write of res.xml run one after another instead of overwriting each other. An existing entry
	 * with this name is updated in place; otherwise a new one is appended under files, which is
	 * created if absent.
	 */
	synchronized void updateResEntry(String name, String resPath, long length, long lastModified) throws Exception {
		File resXmlFile = AppHelper.getResXmlFile(context);
		XmlParser parser = new XmlParser();
		XmlDocument doc = parser.read(resXmlFile);
		XmlElement root = doc.getRootElement();
		XmlElement node = (XmlElement) root.getChild("//file[@name='" + name
				+ "']");
		if (node == null) {

			XmlElement files = (XmlElement) root.getChild("files");
			if(files == null){
				files = root.addElement("files");	
			}
			node = files.addElement("file");
		}
		node.addAttribute("name", name);
		node.addAttribute("url", resPath);
		node.addAttribute("length", String.valueOf(length));
		node.addAttribute("lastModified", String.valueOf(lastModified));
		saveResXml(doc);
	}

	private void saveResXml(XmlDocument doc) {
		try {
			File resXml = AppHelper.getResXmlFile(context);
			if (resXml != null) {
				// Each call rewrites the whole file; write failures go to logException and switch
				// on debug mode, and nothing is thrown to the caller.
				FileWriter writer = new FileWriter(resXml);
				XmlSerializer serializer = new XmlSerializer(writer);
				serializer.write(doc);
				serializer.close();
			}
		} catch (IOException e) {
			logException(context, e);
			Main.debugMode = true;
		}
	}
	
    /**
     * 解压zip文件
     * 
     * @param zipFile
     *            zip 文件
     * @param destDir
     *            解压到哪个路径
     * @throws ZipException
     * @throws IOException
     */
    @SuppressWarnings("rawtypes")
	public int unzipFile(File zipFile, String destDir)
            throws ZipException, IOException {

        // Always returns 0; any failure is thrown as ZipException or IOException. destDir is
        // joined to entry names as a string, so it must end with a separator.
        ZipFile zf;

        zf = new ZipFile(zipFile);

        for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {

            ZipEntry ze = (ZipEntry) entries.nextElement();
            /** 如果是目录 */
            if (ze.isDirectory()) {
            	Log.d("upZipFile", "ze.getName() = " + ze.getName());
                String dirstr = destDir + ze.getName();
                // The whole path, destDir included, is turned back into bytes as ISO-8859-1 and
                // decoded as GB2312, so names stored in GB2312 but read as ISO-8859-1 come out in
                // the right characters.
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "str = " + dirstr);
                File f = new File(dirstr);
                // Entries that resolve outside destDir are skipped, both directories and files.
                if (!isInsideDir(new File(destDir), f)) {
                    continue;
                }
                f.mkdir();
                /** 不是目录 */
            } else {
            	Log.d("upZipFile", "ze.getName() = " + ze.getName());
            	File fileName = resolveZipEntry(destDir, ze.getName());
                if (!isInsideDir(new File(destDir), fileName)) {
                    continue;
                }
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(fileName));
                InputStream is = new BufferedInputStream(zf.getInputStream(ze));
                int readLen = 0;
                byte[] buf = new byte[1024];
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            }
        }
        zf.close();
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;

    }

	/**
	 * Splits the entry name on / and re-decodes every part the same way; for a/b/c.png it creates
	 * rootDir/a/b if absent and returns rootDir/a/b/c.png, while for c.png it returns
	 * rootDir/c.png without creating anything.
	 */
	public static File resolveZipEntry(final String rootDir, final String entryName) {
		String str = entryName;
		String[] names = str.split("/");
		File retrun = new File(rootDir);
		if (names.length > 1) {
		    File parentDir = new File(rootDir);
			for (int i=0; i< names.length - 1; i++) {
				String substr = names[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				parentDir = new File(parentDir, substr);
			}
			retrun = parentDir;
			Log.d("upZipFile", "1ret = " + retrun);
			if(!retrun.exists()) retrun.mkdirs(); 
			int index = names.length - 1;
			String substr = names[index];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
				Log.d("upZipFile", "substr = " + substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			retrun = new File(retrun, substr);
			Log.d("upZipFile", "2ret = " + retrun);
		} else if (names.length == 1) {
		    String substr=names[0];
		    try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    retrun = new File(rootDir);
		    retrun = new File(retrun, substr);
		}
		return retrun;
	}
	//字符串gzip压缩
	public static ByteArrayOutputStream gzipString(String theString) throws IOException {
		// Null or empty input gives null rather than an empty gzip stream; the string is encoded
		// with the platform default charset.
		if(theString==null||theString.length() == 0) {
			return null;
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(data);
		gzip.write(theString.getBytes());
		 
		gzip.close();
		return data;
		
	}
	//首先获取所有参数
		public HashMap<String, String> parseQuery(String url){
			HashMap<String,String> params = new HashMap<String,String>();
			//截取url字符串,获取参数部分
			String query = extractQuery(url);
			if(query == null){
				return null;
			}
			//截取单个参数
			String[] values = query.split("[&]");
			for(String value:values){
				String[] vs = value.split("[=]");
				if(vs.length >1){
					params.put(vs[0], vs[1]);
				}else if(!"".equals(vs[0])){
					params.put(vs[0], "");
				}
			}
			return params;
		}
		
		private static String extractQuery(String url){
			String lowerCaseUrl = url.trim().toLowerCase();
			String[] strArr = lowerCaseUrl.split("[?]");
			// Only the text between the first and second ? is used; a URL ending in ? splits into
			// one part and yields null.
			boolean hasQuery = lowerCaseUrl.length()>1 && strArr.length>1 && strArr[1] !=null;
			return hasQuery?strArr[1]:null;
		}
}
