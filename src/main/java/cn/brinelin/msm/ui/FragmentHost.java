package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.mozilla.javascript.Function;

import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import util.StringUtils;

/**
 * The <web> widget: a web view showing a URL or HTML text. The page object is added to the app's
 * own web content as "imag", so that content can run page scripts through its exec method.
 */
public class FragmentHost extends ViewComponent {

	private WebView webView;
	private boolean fullScreen;
	RefreshScrollComponent scrollParent;
	private String src;
	private String html;
	private String baseUrl;
	String target;
	private String include;
	boolean progress;
	private boolean scalable;
	private Object onload;
	ProgressDialog progressDialog;

	/**
	 * A full-screen web view fills its content area; otherwise it is as high as its content.
	 */
	public void jsConstructor(boolean fullScreen) {
		this.fullScreen = fullScreen;
		super.jsConstructor();
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	@Override
	protected View createView() {
		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(page, "imag");
		webView.setWebViewClient(new FragmentWebViewClient(this));
		webView.setOnTouchListener(new WebTouchListener(this));
		page.addWebView(webView);
		return webView;
	}

	@Override
	protected void applyTextStyles(StyleAttributes style) {
		// Web content styles itself.
	}

	public WebView getWebView() {
		return webView;
	}

	public void setScrollParent(RefreshScrollComponent scrollParent) {
		this.scrollParent = scrollParent;
	}

	public String getSrc() {
		return src;
	}

	/**
	 * Loads the URL; a relative one is taken from the page's resource directory.
	 */
	public void setSrc(String src) {
		if (StringUtils.isBlank(src)) {
			return;
		}
		this.src = src;
		String url = resolve(src);
		offerPage(url);
		webView.loadUrl(url);
	}

	public String getHtml() {
		return html;
	}

	/**
	 * Shows the HTML text; relative links in it are taken against the base URL.
	 */
	public void setHtml(String html) {
		this.html = html;
		String base = StringUtils.isNotBlank(baseUrl) ? resolve(baseUrl) : null;
		offerPage(null);
		webView.loadDataWithBaseURL(base, html, "text/html", "utf-8", null);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * "_blank" opens followed links in the browser; anything else keeps them in the web view.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	public String getInclude() {
		return include;
	}

	/**
	 * Comma-separated script (.js) and style (.css) files added to each loaded page.
	 */
	public void setInclude(String include) {
		this.include = include;
	}

	public boolean isProgress() {
		return progress;
	}

	/**
	 * "true" shows a waiting dialog while a page loads.
	 */
	public void setProgress(String progress) {
		this.progress = "true".equalsIgnoreCase(progress);
	}

	public boolean isScalable() {
		return scalable;
	}

	/**
	 * "true" lets the user zoom the content.
	 */
	public void setScalable(String scalable) {
		this.scalable = "true".equalsIgnoreCase(scalable);
		webView.getSettings().setSupportZoom(this.scalable);
		webView.getSettings().setBuiltInZoomControls(this.scalable);
	}

	/**
	 * "true" turns plug-ins (flash) on.
	 */
	public void setFlash(String flash) {
		webView.getSettings().setPluginState(
				"true".equalsIgnoreCase(flash) ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
	}

	public Object getOnload() {
		return onload;
	}

	/**
	 * A script text or function run when a page has loaded.
	 */
	public void setOnload(Object onload) {
		this.onload = onload;
	}

	/**
	 * Runs the JavaScript in the web content.
	 */
	public void exec(String js) {
		webView.loadUrl("javascript:" + js);
	}

	/**
	 * Offers the page object to the next page loaded when it is the app's own: HTML text (url null),
	 * a local file, or a page from the server the app page came from; other web content gets none.
	 */
	void offerPage(String url) {
		String own = page.getBaseUrl();
		if (url == null || url.startsWith("file:") || (StringUtils.isNotBlank(own) && own.contains("://")
				&& TextUtils.equals(Uri.parse(own).getAuthority(), Uri.parse(url).getAuthority()))) {
			webView.addJavascriptInterface(page, "imag");
		} else {
			webView.removeJavascriptInterface("imag");
		}
	}

	private String resolve(String url) {
		if (url.contains("://") || url.startsWith("javascript:") || url.startsWith("data:")) {
			return url;
		}
		String base = page.getBaseUrl();
		if (StringUtils.isNotBlank(base) && base.contains("://")) {
			return FileDownloader.resolveUrl(base, url);
		}
		return "file://" + AppHelper.getResDir(context) + url;
	}

	void includeFiles() {
		if (StringUtils.isBlank(include)) {
			return;
		}
		for (String file : include.split(",")) {
			String url = resolve(file.trim()).replace("'", "\\'");
			if (file.trim().endsWith(".css")) {
				exec("(function(){var l=document.createElement('link');l.rel='stylesheet';l.href='" + url
						+ "';document.getElementsByTagName('head')[0].appendChild(l);})()");
			} else {
				exec("(function(){var s=document.createElement('script');s.src='" + url
						+ "';document.getElementsByTagName('head')[0].appendChild(s);})()");
			}
		}
	}

	void runOnload() {
		try {
			if (onload instanceof Function) {
				((Function) onload).call(jsContext, page, this, new Object[0]);
			} else if (onload instanceof String && StringUtils.isNotBlank((String) onload)) {
				jsContext.evaluateString(this, (String) onload, "onload", 0, null);
			}
		} catch (Exception e) {
			ErrorDialogs.showJsError(page, e);
		}
	}
}
