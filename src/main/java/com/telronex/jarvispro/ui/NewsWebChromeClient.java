package com.telronex.jarvispro.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsWebChromeClient extends WebChromeClient
{
    final NewsActivity activity;
    
    NewsWebChromeClient(final NewsActivity activity) {
        this.activity = activity;
    }
    
    /**
     * newProgress is the load percentage from 0 to 100 and goes to the activity before the default handling.
     */
    public void onProgressChanged(final WebView webView, final int newProgress) {
        this.activity.updateProgress(newProgress);
        super.onProgressChanged(webView, newProgress);
    }
}
