/*
 * Part of the DroidGapView stand-in (PhoneGap): tells the view that its page has loaded.
 */
package com.phonegap;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs the scripts given to the view once its page has finished loading.
 */
class PageLoadedClient extends WebViewClient {
    final DroidGapView owner;

    PageLoadedClient(DroidGapView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.pageLoaded = true;
        owner.runPendingScripts();
    }
}
