package cn.brinelin.msm.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {
	final FragmentHost host;

	FragmentWebViewClient(FragmentHost host) {
		this.host = host;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ("_blank".equalsIgnoreCase(host.target)) {
			host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		host.offerPage(url);
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (host.progress && host.progressDialog == null) {
			host.progressDialog = ProgressDialog.show(host.context, null, "加载中...", true, true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
			host.progressDialog = null;
		}
		host.includeFiles();
		host.runOnload();
	}
}
