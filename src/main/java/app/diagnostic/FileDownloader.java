package app.diagnostic;

import android.content.Context;
import android.os.Build;

import cn.brinelin.msm.application.CookieDao;
import crash.LogUploadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * The app's HTTP helper: GET and POST requests, file downloads and uploads over Apache HttpClient.
 * Every request shares one cookie store, which is filled from the cookie database on first use and
 * written back after each response. Redirects are followed here, so the final address can be
 * reported. A failed request throws LogUploadException; for an HTTP error its cause's message ends
 * with the status code.
 */
public class FileDownloader {

	/** The cookies sent with every request. */
	public static CookieStore cookieStore = new BasicCookieStore();

	/** State of the running download: 2 while it runs; 4 asks it to stop. */
	public static volatile int state;

	private static final int TIMEOUT = 30000;
	private static final int MAX_REDIRECTS = 5;
	private static final int BUFFER_SIZE = 16 * 1024;

	private static ClientConnectionManager connectionManager;
	private static boolean cookiesLoaded;

	/**
	 * Fetches url with GET and returns the response text.
	 */
	public static String download(Context context, String url) throws LogUploadException {
		return get(context, null, null, url);
	}

	/**
	 * Fetches url with GET; config receives the final address and the response charset.
	 */
	public static String download(Context context, AppUrlConfig config, String url) throws LogUploadException {
		return get(context, config, null, url);
	}

	/**
	 * Posts entity to url; config receives the final address and the response charset.
	 */
	public static String download(Context context, AppUrlConfig config, String url, HttpEntity entity)
			throws LogUploadException {
		return post(context, config, null, url, entity);
	}

	/**
	 * Saves url into the directory of filePath and returns the saved file's name.
	 */
	public static String download(Context context, String url, String filePath) throws LogUploadException {
		return download(context, url, filePath, null);
	}

	/**
	 * Saves url into the directory of filePath, under the name the server gives in
	 * Content-Disposition or else the name of filePath, and returns that name. The listener gets
	 * (total, loaded, false) after each block and (total, loaded, true) at the end. A download
	 * with a listener stops and returns null when state is set to 4 while it runs.
	 */
	public static String download(Context context, String url, String filePath,
			OnSizeChangedListener sizeChangedListener) throws LogUploadException {
		if (sizeChangedListener != null) {
			state = 2;
		}
		HttpResponse response = execute(context, null, null, url, null);
		HttpEntity entity = response.getEntity();
		String fileName = responseFileName(response, filePath);
		File dir = new File(filePath).getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File target = new File(dir, fileName);
		long total = entity != null ? entity.getContentLength() : 0;
		long loaded = 0;
		boolean stopped = false;
		InputStream is = null;
		OutputStream os = null;
		try {
			os = new FileOutputStream(target);
			if (entity != null) {
				is = entity.getContent();
				byte[] buf = new byte[BUFFER_SIZE];
				int n;
				while ((n = is.read(buf)) != -1) {
					if (sizeChangedListener != null && state == 4) {
						stopped = true;
						break;
					}
					os.write(buf, 0, n);
					loaded += n;
					if (sizeChangedListener != null) {
						sizeChangedListener.onChanged((int) Math.max(total, 0), (int) loaded, false);
					}
				}
			}
			os.flush();
		} catch (IOException e) {
			throw new LogUploadException(e);
		} finally {
			close(os);
			close(is);
		}
		if (stopped) {
			target.delete();
			return null;
		}
		if (sizeChangedListener != null) {
			sizeChangedListener.onChanged((int) Math.max(total, 0), (int) loaded, true);
		}
		return fileName;
	}

	/**
	 * Looks up the name url would be saved under (see download) without saving it.
	 */
	public static String fetchFileName(Context context, String url, String filePath, List<Header> headers)
			throws LogUploadException {
		HttpResponse response = execute(context, null, headers, url, null);
		String fileName = responseFileName(response, filePath);
		discard(response);
		return fileName;
	}

	/**
	 * Fetches url with GET, sending headers too; config receives the final address and the
	 * response charset.
	 */
	public static String get(Context context, AppUrlConfig config, List<Header> headers, String url)
			throws LogUploadException {
		return readText(execute(context, config, headers, url, null), config);
	}

	/**
	 * Posts the XML text body to url and returns the response text.
	 */
	public static String post(Context context, String url, String body) throws LogUploadException {
		StringEntity entity = new StringEntity(body != null ? body : "", "UTF-8");
		entity.setContentType("text/xml; charset=UTF-8");
		return post(context, url, entity);
	}

	/**
	 * Posts entity to url and returns the response text.
	 */
	public static String post(Context context, String url, HttpEntity entity) throws LogUploadException {
		return post(context, null, null, url, entity);
	}

	/**
	 * Posts entity to url, sending headers too; config receives the final address and the
	 * response charset.
	 */
	public static String post(Context context, AppUrlConfig config, List<Header> headers, String url,
			HttpEntity entity) throws LogUploadException {
		return readText(execute(context, config, headers, url, entity), config);
	}

	/**
	 * Uploads file to url as the multipart part "file" and returns the response text. The
	 * listener gets (total, sent) as the body is written.
	 */
	public static String upload(Context context, String url, File file, OnProgressListener listener)
			throws LogUploadException {
		UploadListener progress = new UploadListener(listener);
		ProgressRequestBody body = new ProgressRequestBody(progress);
		body.addPart("file", new FileBody(file));
		progress.total = body.getContentLength();
		return post(context, url, body);
	}

	/**
	 * True when url answers a GET with status 200.
	 */
	public static boolean isReachable(Context context, String url) throws LogUploadException {
		HttpResponse response;
		try {
			response = execute(context, null, null, url, null);
		} catch (LogUploadException e) {
			if (e.getCause() instanceof HttpResponseException) {
				return false;
			}
			throw e;
		}
		discard(response);
		return true;
	}

	/**
	 * Resolves url against baseUrl, the address of the page or request it was found in. An
	 * absolute url ("scheme://...") or an empty base gives url itself; a url starting with "/"
	 * keeps only the scheme and host of the base; any other url replaces the base's last path
	 * segment. Works on file paths and asset paths as well.
	 */
	public static String resolveUrl(String baseUrl, String url) {
		if (url == null || url.contains("://") || baseUrl == null || baseUrl.length() == 0) {
			return url;
		}
		String base = baseUrl;
		int query = base.indexOf('?');
		if (query >= 0) {
			base = base.substring(0, query);
		}
		int scheme = base.indexOf("://");
		int hostEnd = scheme >= 0 ? base.indexOf('/', scheme + 3) : 0;
		if (hostEnd < 0) {
			hostEnd = base.length();
		}
		String root = base.substring(0, hostEnd);
		String path;
		if (url.startsWith("/")) {
			if (scheme < 0) {
				return normalizePath(url);
			}
			path = url;
		} else {
			String basePath = base.substring(hostEnd);
			int slash = basePath.lastIndexOf('/');
			path = (slash >= 0 ? basePath.substring(0, slash + 1) : (scheme >= 0 ? "/" : "")) + url;
		}
		return root + normalizePath(path);
	}

	/**
	 * The user agent of every request.
	 */
	public static String getUserAgent(Context context) {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
				+ context.getPackageName();
	}

	/**
	 * A client with the app's timeouts that leaves redirects to the caller. Requests to any host
	 * but this device go through the system proxy, if one is set.
	 */
	public static HttpClient createHttpClient(Context context, String host) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUserAgent(params, getUserAgent(context));
		HttpClientParams.setRedirecting(params, false);
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if (proxyHost != null && proxyHost.length() > 0 && host != null && !"localhost".equals(host)
				&& !host.startsWith("127.")) {
			try {
				ConnRouteParams.setDefaultProxy(params, new HttpHost(proxyHost, Integer.parseInt(proxyPort)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return new DefaultHttpClient(getConnectionManager(), params);
	}

	/**
	 * Sends the request, following up to MAX_REDIRECTS redirects (a 307 repeats the POST, the
	 * others continue with GET), and returns a response with status 200.
	 */
	private static HttpResponse execute(Context context, AppUrlConfig config, List<Header> headers, String url,
			HttpEntity entity) throws LogUploadException {
		loadCookies(context);
		if (config != null) {
			config.setDefaultUrl(url);
		}
		String address = url;
		HttpEntity body = entity;
		try {
			for (int i = 0; i <= MAX_REDIRECTS; i++) {
				HttpRequestBase request;
				if (body != null) {
					HttpPost post = new HttpPost(address);
					post.setEntity(body);
					request = post;
				} else {
					request = new HttpGet(address);
				}
				request.setHeader("User-Agent", getUserAgent(context));
				if (headers != null) {
					for (Header header : headers) {
						request.addHeader(header);
					}
				}
				HttpClient client = createHttpClient(context, request.getURI().getHost());
				HttpContext httpContext = new BasicHttpContext();
				httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				HttpResponse response = client.execute(request, httpContext);
				saveCookies(context);
				int statusCode = response.getStatusLine().getStatusCode();
				Header location = response.getFirstHeader("Location");
				if (location != null && (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
						|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY
						|| statusCode == HttpStatus.SC_SEE_OTHER
						|| statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
					discard(response);
					address = resolveUrl(address, location.getValue());
					if (config != null) {
						config.setCustomUrl(address);
					}
					if (statusCode != HttpStatus.SC_TEMPORARY_REDIRECT) {
						body = null;
					}
					continue;
				}
				if (statusCode != HttpStatus.SC_OK) {
					discard(response);
					throw new LogUploadException(new HttpResponseException(statusCode, "HTTP status " + statusCode));
				}
				return response;
			}
		} catch (IOException e) {
			throw new LogUploadException(e);
		} catch (IllegalArgumentException e) {
			throw new LogUploadException(e);
		} catch (IllegalStateException e) {
			throw new LogUploadException(e);
		}
		throw new LogUploadException(new ClientProtocolException("too many redirects: " + url));
	}

	/**
	 * The response text in the charset the response names, UTF-8 if it names none; config
	 * receives the charset.
	 */
	private static String readText(HttpResponse response, AppUrlConfig config) throws LogUploadException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return "";
		}
		String charset = EntityUtils.getContentCharSet(entity);
		if (charset == null) {
			charset = "UTF-8";
		}
		if (config != null) {
			config.setTitle(charset);
		}
		try {
			return EntityUtils.toString(entity, charset);
		} catch (IOException e) {
			throw new LogUploadException(e);
		}
	}

	/**
	 * The file name in the response's Content-Disposition, else the name of filePath. Names that
	 * point elsewhere ("..", paths) are cut to their last segment or ignored.
	 */
	private static String responseFileName(HttpResponse response, String filePath) {
		String fileName = new File(filePath).getName();
		Header contentDisposition = response.getFirstHeader("Content-Disposition");
		if (contentDisposition != null) {
			HeaderElement[] elements = contentDisposition.getElements();
			if (elements.length == 1) {
				NameValuePair pair = elements[0].getParameterByName("filename");
				if (pair != null && pair.getValue() != null) {
					String name = new File(pair.getValue().replace('\\', '/')).getName();
					if (name.length() > 0 && !".".equals(name) && !"..".equals(name)) {
						fileName = name;
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * Drops the rest of the response so its connection can be used again.
	 */
	private static void discard(HttpResponse response) {
		try {
			EntityUtils.consume(response.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes "." segments and folds ".." segments into the segment before them.
	 */
	private static String normalizePath(String path) {
		String[] parts = path.split("/", -1);
		StringBuilder out = new StringBuilder();
		java.util.LinkedList<String> kept = new java.util.LinkedList<String>();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			boolean last = i == parts.length - 1;
			if (".".equals(part)) {
				if (last) {
					kept.add("");
				}
			} else if ("..".equals(part) && !kept.isEmpty() && !"..".equals(kept.getLast())
					&& !(kept.size() == 1 && "".equals(kept.getFirst()))) {
				kept.removeLast();
				if (last) {
					kept.add("");
				}
			} else {
				kept.add(part);
			}
		}
		for (int i = 0; i < kept.size(); i++) {
			if (i > 0) {
				out.append('/');
			}
			out.append(kept.get(i));
		}
		return out.toString();
	}

	private static synchronized ClientConnectionManager getConnectionManager() {
		if (connectionManager == null) {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(6);
			connectionManager = manager;
		}
		return connectionManager;
	}

	/**
	 * Adds the cookies saved in the cookie database, once.
	 */
	private static synchronized void loadCookies(Context context) {
		if (cookiesLoaded || context == null) {
			return;
		}
		cookiesLoaded = true;
		try {
			CookieStore saved = new CookieDao(context).getCookieStore();
			if (saved != null) {
				for (Cookie cookie : saved.getCookies()) {
					cookieStore.addCookie(cookie);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the current cookies to the cookie database.
	 */
	private static synchronized void saveCookies(Context context) {
		if (context == null) {
			return;
		}
		try {
			CookieDao dao = new CookieDao(context);
			for (Cookie cookie : cookieStore.getCookies()) {
				if (dao.getCookie(cookie.getName()) == null) {
					dao.insertCookie(cookie);
				} else {
					dao.updateCookie(cookie);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the bytes written by an upload on as (total, sent).
	 */
	private static class UploadListener implements ProgressRequestBody.ProgressListener {
		final OnProgressListener listener;
		long total;

		UploadListener(OnProgressListener listener) {
			this.listener = listener;
		}

		@Override
		public void onProgress(long sent) {
			if (listener != null) {
				listener.onProgress(total, sent);
			}
		}
	}
}
