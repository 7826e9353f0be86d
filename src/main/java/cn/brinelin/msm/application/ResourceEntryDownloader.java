/*
 * Downloads one resource listed in an XmlElement entry into the owner's local directory, checks
 * its size, records it and, for zip files, extracts it into the application's res directory.
 * Progress is shared state on the owner: every entry, succeeded or failed, adds its declared
 * length to downloadLength and reports the percentage, and reaching totalLength shuts down the
 * shared executor and quits the handler's looper.
 */
package cn.brinelin.msm.application;

import android.os.Handler;
import android.util.Log;

import app.diagnostic.FileDownloader;
import files.FileUtils;
import cn.brinelin.msm.android.Main;
import cn.brinelin.msm.ui.AppConfig;
import xml.XmlElement;
import crash.LogUploadException;
import util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * 远程服务器下载单个资源文件
 *
 */
class ResourceEntryDownloader implements Runnable
{
	final ResourceLoadTask owner;
	final Handler handler;
	final String baseUrl;
	final String localDir;
	final XmlElement entry;

	ResourceEntryDownloader(ResourceLoadTask owner, XmlElement entry,
	        String baseUrl, String targetDir, Handler handler)
	{
		super();
		this.owner = owner;
		this.entry = entry;
		this.baseUrl = baseUrl;
		this.localDir = targetDir;
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// Incremented once at the start of every run, whatever the outcome.
		owner.failCount++;
		Log.i("i", owner.failCount + "");
		// 资源文件名称(name)
		String resFileName = entry.getAttribute("name");
		// 资源文件地址（url）
		String url = entry.getAttribute("url");
		String path = FileUtils.normalizePath(url);
		// 文件名称
		String fileNameMd5 = FileUtils.getFileName(path);
		String resFullUrl = baseUrl + url;
		// 文件大小(length)
		long fileLength = Long.parseLong(entry.getAttribute("length"));
		// 文件最后一次modified date（lastModified）
		long lastModified = Long.parseLong(entry.getAttribute("lastModified"));
		// Doubled slashes are collapsed, e.g. localDir "res/" with name "/a.png" gives
		// "res//a.png", which becomes "res/a.png".
		String localFile = (localDir + resFileName).replace("//", "/");
		try {
			String res = null;
			// Names that resolve outside localDir, such as "../x", are refused with a
			// LogUploadException instead of being downloaded.
			if (isInsideDir(localDir, localFile)) {
				res = FileDownloader.download(owner.context, resFullUrl, localFile);
			}
			else {
				Log.e("资源文件名称错误", resFileName);
				throw new LogUploadException(resFileName);
			}
			// A null result or a missing file after the download counts as a failure.
			if (res == null || !new File(localFile).exists()) {
				throw new LogUploadException(localFile);
			}
			if (res != null) {
				File file = new File(localFile);
				if (file.exists()) {
					// A size mismatch deletes the file and counts it as failed.
					if (file.length() == fileLength) {
						owner.setFilePermission(file,fileNameMd5);
						try {
							owner.updateResEntry(resFileName, url, fileLength, lastModified);
						}
						catch (Exception e) {
							owner.logException(owner.context, e);
						}
						owner.downloadLength += fileLength;
						// The percentage is cumulative over all entries, e.g. 300 of 1200 bytes
						// gives 25.
						owner.percent = (int) ((double) owner.downloadLength
								/ (double) owner.totalLength * 100);
						Log.i("resFileName", resFileName);
						Log.i("resFullUrl", resFullUrl);
						Log.i("fileLength", fileLength + "");
						Log.i("progress", owner.percent + "");
						Log.i("downloadLength", owner.downloadLength + "");
						Log.i("totalLength", owner.totalLength + "");
						// Reaching totalLength stops the shared executor and quits the handler's
						// looper before this entry's progress is reported.
						if (owner.downloadLength >= owner.totalLength) {
							ResourceLoadTask.executor.shutdown();
							handler.getLooper().quit();
						}
						owner.reportProgress(new Integer[] { owner.percent });
					}
					else {
						/** 如果有下载错误，就删除该文件 */
						file.delete();
						throw new LogUploadException(localFile);
					}

					// 如果为压缩包，则需解压缩
					String ext = FileUtils.getExtension(localFile);
					// Extraction runs only for entries that passed the size check, since a
					// mismatch throws first.
					if ("zip".equals(ext)) {
						try {
							File resDir = owner.context.getFilesDir();
							String channel = ((MSMApplication) owner.context
							        .getApplicationContext()).getChannel();
							String appName = AppConfig.appName;
							String localResDir;
							// The target is <filesDir>/<channel>/res, with /<appName> appended
							// when AppConfig.appName is set.
							if (StringUtils.isNotEmpty(appName)) {
								localResDir = resDir.getAbsolutePath() + "/" + channel
								        + "/res/"+appName;
							}
							else {
								localResDir = resDir.getAbsolutePath() + "/" + channel
								        + "/res";
							}
							owner.unzipFile(file, localResDir);
						}
						catch (ZipException e) {
							// A zip that can't be extracted is deleted, so the next sync drops
							// its entry and fetches it again.
							file.delete();
							Main.debugMode = true;
							e.printStackTrace();
						}
						catch (IOException e) {
							file.delete();
							Main.debugMode = true;
							e.printStackTrace();
						}
					}
				}
			}
		}
		catch (LogUploadException e) {
			Log.e("资源文件地址错误", resFullUrl);
			Main.debugMode = true;
			// A failed entry still adds its declared length, so the percentage can reach 100 and
			// the looper still quits when some downloads fail.
			owner.downloadLength += fileLength;
			owner.percent = (int) ((double) owner.downloadLength
					/ (double) owner.totalLength * 100);
			if (owner.downloadLength >= owner.totalLength) {
				ResourceLoadTask.executor.shutdown();
				handler.getLooper().quit();
			}
			owner.reportProgress(new Integer[] { owner.percent });
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths so ".." segments and symlinks are resolved first; the trailing
	 * separator keeps a sibling such as /data/resX from matching /data/res. Any IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(String dir, String file)
	{
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(file).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		catch (IOException e) {
			return false;
		}
	}
}
