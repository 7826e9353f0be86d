/*
 * Holds app-wide path settings in one lazily created instance that getInstance hands out. Callers
 * can set the root, attachment and download paths, but only the download path can be read back.
 */
package cn.brinelin.msm.application;

public class AppSettings {

	private static AppSettings instance = null;

	private String rootPath;

	private String attachmentPath;
	
	public static synchronized AppSettings getInstance()
	{
		if (instance == null)
		{
			instance = new AppSettings();
		}
		
		return instance;
	}

	public void setRootPath(String path) {
		rootPath = path;
	}

	public void setAttachmentPath(String path) {
		attachmentPath = path;

	}

	private String downloadPath;
	
	public String getDownloadPath()
	{
		return downloadPath;
	}
	
	public void setDownloadPath(String downloadPath)
	{
		this.downloadPath = downloadPath;
	}
}
