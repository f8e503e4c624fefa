/*
 * Opens the page named by the "url" intent extra in a JavaScript-enabled web view, and closes at
 * once when the extra is missing. SearchWebChromeClient is given this activity. updateProgress
 * moves a 0–100 bar and hides it at 100. A SearchReceiver for call_done broadcasts is registered
 * in the first onStart and removed in onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.telronex.jarvispro.R;

public class SearchActivity extends Activity
{
    WebView webView;
    ProgressBar progressBar;
    SearchReceiver searchReceiver;

    /**
     * Bar is hidden once progress passes 99, which on the 0–100 scale set in onCreate means 100;
     * the value is set in both cases.
     */
    public void updateProgress(int progress)
    {
        if(progress > 99)
            progressBar.setVisibility(View.GONE);
        progressBar.setProgress(progress);
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_search);

        try
        {
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e)
        {
        }

        String url = getIntent().getStringExtra("url");
        // A missing url closes the screen before any view is looked up, so webView and progressBar
        // stay null.
        if(url == null)
            finish();
        else
        {
            webView = (WebView) findViewById(R.id.webView);
            progressBar = (ProgressBar) findViewById(R.id.progress);
            progressBar.setMax(100);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new SearchWebChromeClient(this));
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            if(searchReceiver!= null)
                unregisterReceiver(searchReceiver);
        }
        catch (Exception e)
        {
        }
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        // Registered only once; the null check stops repeated onStart calls from adding a second
        // receiver.
        if(searchReceiver == null)
        {
            searchReceiver = new SearchReceiver(this);
            registerReceiver(searchReceiver, new SearchCallDoneFilter(this));
        }
        super.onStart();
    }
}
