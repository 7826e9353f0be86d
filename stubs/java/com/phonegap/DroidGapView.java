/*
 * Stand-in for the PhoneGap-style DroidGapView the app uses: a WebView that loads a page and runs
 * the scripts given to it once the page has loaded.
 */
package com.phonegap;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A web view for the app's HTML pages.
 */
public class DroidGapView extends WebView {
    private final List<String> pendingScripts = new ArrayList<String>();
    boolean pageLoaded;

    public DroidGapView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new PageLoadedClient(this));
    }

    /**
     * Shows the page: its HTML text when given, with the address as base URL, else the page at the
     * address. An absolute file path is read as a file, a relative one as an app asset.
     */
    public void loadHtml(String url, String html) {
        pageLoaded = false;
        String address = url;
        if (url != null && url.startsWith("/")) {
            address = "file://" + url;
        } else if (url != null && !url.contains(":")) {
            address = "file:///android_asset/" + url;
        }
        if (html != null) {
            loadDataWithBaseURL(address, html, "text/html", "UTF-8", null);
        } else {
            loadUrl(address);
        }
    }

    /**
     * Runs the script in the page, in the order given; scripts given before the page has loaded
     * wait for it.
     */
    public void loadJavascript(String script) {
        pendingScripts.add(script);
        if (pageLoaded) {
            runPendingScripts();
        }
    }

    void runPendingScripts() {
        for (String script : pendingScripts) {
            evaluateJavascript(script, null);
        }
        pendingScripts.clear();
    }
}
