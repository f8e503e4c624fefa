/*
 * Opens a tapped news article in the NewsActivity's WebView. It flags the activity as showing the
 * web view, resets the progress bar and loads the article URL. It then animates the view up and
 * attaches a NewsWebChromeClient that reports load progress back to the activity.
 */
package com.telronex.jarvispro.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.telronex.jarvispro.R;

import operations.rest.models.NewsArticle;

class NewsItemClickListener implements AdapterView.OnItemClickListener
{
    final NewsActivity activity;
    final ProgressBar progressBar;
    final WebView webView;
    
    NewsItemClickListener(final NewsActivity activity, final ProgressBar progressBar, final WebView webView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
    }
    
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Shared flag on the activity marking the web view as open.
        this.activity.showingWebView = true;
        // Reset to 0 so the bar does not keep the previous page's progress.
        this.progressBar.setProgress(0);
        // The adapter item at the tapped position must be a NewsArticle, or the cast throws
        // ClassCastException.
        this.webView.loadUrl(((NewsArticle)adapterView.getItemAtPosition(position)).getUrl());
        this.webView.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.up_from_bottom));
        // A new client is made on each tap, and its progress events go to
        // NewsActivity.updateProgress.
        this.webView.setWebChromeClient(new NewsWebChromeClient(this.activity));
        // The web view and the progress view are both made visible.
        this.webView.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }
}
