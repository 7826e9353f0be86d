/*
 * Downloads the app update package in the background and hands it to the dialog activity to
 * install. The background step picks a target path, then downloadFile fetches it over HTTP,
 * follows redirects and publishes percent progress to the progress dialog. onPostExecute cancels
 * the dialog, then either installs the result or shows a retry dialog that restarts the download
 * through the dialog activity. Failures are logged in the background and shown as an error dialog
 * on the UI thread, and the resulting null also brings up the retry dialog.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import app.diagnostic.EmailValidator;
import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import app.diagnostic.OnSizeChangedListener;
import files.FileUtils;
import crash.LogUploadException;

class UpdateDownloadTask extends AsyncTask<Void, Integer, String> {
    final ProgressDialog progressDialog;
    /**
     * Package-visible so ShowDownloadErrorRunnable can read url and activity, and
     * RetryDownloadClickListener can read dialogActivity.
     */
    final String url;
    final Activity activity;
	final DialogActivity dialogActivity;
	
	UpdateDownloadTask(DialogActivity dialogActivity, Activity activity, String url, ProgressDialog progressDialog) {
		this.dialogActivity = dialogActivity;
	    this.activity = activity;
	    this.url = url;
	    this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(Void... params) {
        return downloadInBackground(params);
    }
    
    protected String downloadInBackground(Void... params) {
        //下载函数
        String filepath = null;
        //下载
        if (Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            filepath = new File(Environment.getExternalStorageDirectory(), "msm.apk")
                    .getAbsolutePath();
        } else {
            filepath = new File(dialogActivity.getCacheDir(), "msm.apk").getAbsolutePath();
        }
        String apkPath = null;
        try {
            // A caught failure leaves apkPath null, which onDownloadResult treats as a failed
            // download.
            apkPath = downloadFile(activity, url, filepath, null);
        } catch (LogUploadException e) {
            Logger.logError(this, e);
            // Error dialogs must be shown on the UI thread, but this code runs on the background
            // thread.
            activity.runOnUiThread(new ShowDownloadErrorRunnable(this, e));
        }
        return apkPath;
    }

    @Override
    protected void onPostExecute(String apkPath) {
        onDownloadResult(apkPath);
    }
    
    protected void onDownloadResult(String apkPath) {
        // The dialog is cancelled before either branch, so it never stays up after the task ends.
        progressDialog.cancel();
        // Null comes from a thrown failure or from a 200 response with no entity. Both lead to the
        // retry dialog, which after a thrown failure appears along with the network error dialog.
        if (apkPath != null) {
            dialogActivity.installApk(apkPath);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("系统更新");
            builder.setMessage("最新程序下载失败, 请稍候重试");
            builder.setPositiveButton("确定", new RetryDownloadClickListener(this));
            builder.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) { //更新一次下载进度
        updateProgress(values);
    }
    
    protected void updateProgress(Integer... values) {
        // values[0] is the percent computed in downloadFile.
        progressDialog.setProgress(values[0]);
    }

    //下载函数
    public String downloadFile(Context context, String url,
            String filepath, OnSizeChangedListener sizeChangedListener) throws LogUploadException {
        String fileName = null;
        String validUrl = EmailValidator.normalizeUrl(url);
        String host = null;
        // A malformed URI only prints its error and leaves host null; the request is still built
        // and host is passed on to createHttpClient.
        try {
            URI uri = new URI(validUrl);
            host = uri.getHost();
        } catch (URISyntaxException e2) {
            e2.printStackTrace();
        }
        HttpGet request = new HttpGet(validUrl);
        // set user agent
        String userAgent = FileDownloader.getUserAgent(context);
        request.setHeader("User-Agent", userAgent);
        DefaultHttpClient client = (DefaultHttpClient) FileDownloader.createHttpClient(context, host);
        try {
            HttpContext httpContext = new BasicHttpContext();
            // FileDownloader.cookieStore is shared across requests. Its cookies are sent with this
            // request, and afterwards every cookie in the client's own store is copied back into
            // it for later requests.
            httpContext.setAttribute(org.apache.http.client.protocol.ClientContext.COOKIE_STORE, FileDownloader.cookieStore);
            HttpResponse response = client.execute(request, httpContext);
            List<org.apache.http.cookie.Cookie> cookies = client.getCookieStore().getCookies();
            for (org.apache.http.cookie.Cookie c : cookies) {
                FileDownloader.cookieStore.addCookie(c);
            }
            int totalSize = 0;
            // totalSize stays 0 when Content-Length is absent or not a number; the missing-header
            // exception is caught and printed here.
            try {
                totalSize = Integer.parseInt(response.getFirstHeader("Content-Length").getValue());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            int statusCode = response.getStatusLine().getStatusCode();
            // Redirects 301, 302, 303 and 307 recurse with the same target path and listener.
            // Location is resolved against the url argument, and the recursive result is returned
            // directly.
            if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                    || statusCode == HttpStatus.SC_MOVED_TEMPORARILY
                    || statusCode == HttpStatus.SC_SEE_OTHER
                    || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
                String redirectUrl = FileDownloader.resolveUrl(url, response.getFirstHeader("Location").getValue());
                String result = downloadFile(context, redirectUrl, filepath, sizeChangedListener);
                return result;
            } else if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    fileName = FileUtils.getFileName(filepath);
                    Header contentDisposition = response.getFirstHeader("Content-Disposition");
                    if (contentDisposition != null) {
                        HeaderElement[] elements = contentDisposition.getElements();
                        // Only a single-element Content-Disposition is read. Its filename is cut
                        // to the last path segment after backslashes become slashes, so
                        // "..\\dir\\app.apk" gives "app.apk". Empty, "." and ".." keep the default
                        // name.
                        if (elements.length == 1) {
                            HeaderElement element = elements[0];
                            NameValuePair namevalue = element.getParameterByName("filename");
                            if (namevalue != null) {
                                try {
                                    String name = namevalue.getValue();
                                    if (name != null) {
                                        name = new File(name.replace('\\', '/')).getName();
                                        if (name.length() > 0 && !".".equals(name) && !"..".equals(name)) {
                                            fileName = name;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    //判断文件路径是否存在
                    File fileDir = new File(FileUtils.getParentPath(filepath));
                    // The parent directory is created when missing, so the file can be created
                    // inside it.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // The saved file is always in filepath's directory, but its name may come from
                    // the server instead of filepath.
                    File targetFile = new File(FileUtils.getParentPath(filepath) + "/"+ fileName);
                    if (!targetFile.exists()) {
                        targetFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(targetFile.getAbsolutePath());
                    InputStream is = entity.getContent();
                    byte[] buf = new byte[16 * 1024];
                    int current = 0;
                    // Copies in 16 KiB chunks; after each chunk the listener, if any, gets the
                    // total and running byte counts, and the percent is published.
                    while (true) {
                        int bl = is.read(buf);
                        if (bl == -1) break;
                        fos.write(buf, 0, bl);
                        current += bl;
                        if (sizeChangedListener != null) {
                            sizeChangedListener.onChanged(totalSize, current, false);
                        }
                        // For example, 8192 of 32768 bytes gives 0.25 times 100, so 25 is
                        // published.
                        int d = (int) (((double)current / (double)totalSize) * 100);
                        publishProgress(new Integer[] {d});
                    }
                    fos.flush();
                    fos.close();
                }
                if (entity != null) {
                    // Consuming the entity releases the response's remaining content after the
                    // copy.
                    entity.consumeContent();
                }
            } else {
                // Any other status, such as 404, becomes a LogUploadException carrying the code.
                // The catch below then wraps it again.
                throw new LogUploadException(String.valueOf(statusCode));
            }
        } catch (Exception e) {
            // Every failure, including I/O errors and the status error above, leaves as a
            // LogUploadException wrapping the cause.
            throw new LogUploadException(e);
        }
        // Returns the name the file was saved under: the last segment of filepath unless
        // Content-Disposition supplied another. It is null when a 200 response had no entity.
        return fileName;
        }
}
