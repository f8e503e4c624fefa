/*
 * Shows a list of news articles and opens a chosen one in an embedded, JavaScript-enabled web view
 * with a 0–100 progress bar. onCreate uses articles NewsHandler already holds. Without them, it
 * starts NewsLoadTask only when the intent carries a non-empty "id". While showingWebView is true,
 * Back hides the web view instead of leaving. A NewsReceiver for call_done broadcasts is
 * registered in the first onStart and removed in onDestroy. A Play Games client connects in
 * onStart when enabled, adds one step to an achievement on connect, and allows at most one sign-in
 * resolution.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.NewsArticleAdapter;

import java.util.List;

import app.actions.NewsHandler;
import operations.rest.models.NewsArticle;

public class NewsActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Taken from NewsHandler in onCreate; when null there, no adapter is set in onCreate.
     */
    List<NewsArticle> articles;
    ListView listView;
    NewsArticleAdapter adapter;
    /**
     * Created and registered only in the first onStart; the null check keeps repeated onStart
     * calls from registering a second receiver.
     */
    NewsReceiver newsReceiver;
    private GoogleApiClient apiClient;

    /**
     * While true, Back closes the web view rather than the screen; onBackPressed sets it back to
     * false.
     */
    boolean showingWebView = false;

    private static int RC_SIGN_IN = 9001;
    private boolean signInInProgress = false;
    private boolean shouldResolve = true;
    private boolean pendingResolve = false;

    /**
     * Starts NewsLoadTask with 0 as its argument. Any exception from starting it is ignored, so
     * the screen stays open with its empty view.
     */
    private void loadNews(String id)
    {
        try
        {
            new NewsLoadTask(this).execute(0);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        // A suspended connection is reconnected at once.
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Passes achievement_news_anchor with 1, but only when apiClient exists and is connected.
        if(apiClient != null && apiClient.isConnected())
            Games.Achievements.increment(apiClient, getResources().getString(R.string.achievement_news_anchor), 1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Same single-attempt rule as FacebookPoster: only the first failure, and only while no
        // sign-in is running, starts a resolution. signInInProgress is reset if the helper returns
        // false.
        if(!signInInProgress)
            if(pendingResolve || shouldResolve)
            {
                shouldResolve = false;
                pendingResolve = false;
                signInInProgress = true;
                if(!BaseGameUtils.resolveConnectionFailure(this, apiClient, connectionResult, RC_SIGN_IN, getResources().getString(R.string.signin_other_error)))
                    signInInProgress = false;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-in result ends the attempt and, when it succeeded, connects again.
        if (requestCode == RC_SIGN_IN)
        {
            signInInProgress = false;
            if (resultCode == RESULT_OK)
                apiClient.connect();
        }
    }

    /**
     * Takes a value on the 0–100 scale set in onCreate. For example, 100 hides the bar and still
     * sets it, while 99 only sets it.
     */
    public void updateProgress(int progress)
    {
        if(progress > 99)
            findViewById(R.id.progress).setVisibility(View.GONE);

        ((ProgressBar) findViewById(R.id.progress)).setProgress(progress);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Exit slides down, mirroring the slide-up entry; overridePendingTransition has to follow
        // super.finish() to apply to this exit.
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    public void onBackPressed()
    {
        // First Back closes an open article: the web view slides out and is hidden together with
        // the progress bar. Only a Back press with no article open leaves the screen.
        if(showingWebView)
        {
            showingWebView = false;
            findViewById(R.id.webBrowser).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_from_top));
            findViewById(R.id.webBrowser).setVisibility(View.GONE);
            findViewById(R.id.progress).setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_news);

        try
        {
            // Any failure from getActionBar() is ignored so the screen still opens.
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e)
        {
        }

        listView = (ListView) findViewById(R.id.lstNews);
        listView.setEmptyView(findViewById(R.id.listViewEmpty));
        // Articles NewsHandler already holds are shown at once. Otherwise a load starts only for a
        // non-null, non-empty "id" extra, and a missing or empty id leaves the empty view showing.
        articles = NewsHandler.getArticles();
        if(articles == null)
        {
            String id = getIntent().getStringExtra("id");
            if(id != null && !id.equals(""))
                loadNews(id);
        }
        else
        {
            adapter = new NewsArticleAdapter(getApplicationContext(), articles);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        final WebView webView = (WebView) findViewById(R.id.webBrowser);
        // JavaScript is enabled for pages shown in the article web view.
        webView.getSettings().setJavaScriptEnabled(true);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        progress.setMax(100);
        // The click listener receives the progress bar and web view prepared here.
        listView.setOnItemClickListener(new NewsItemClickListener(this, progress, webView));
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            if(newsReceiver!= null)
                unregisterReceiver(newsReceiver);
        }
        catch (Exception e)
        {
        }
        // Receiver is removed before super.onDestroy; an exception, such as one thrown when it was
        // never registered, is ignored.
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        if(newsReceiver == null)
        {
            newsReceiver = new NewsReceiver(this);
            registerReceiver(newsReceiver, new NewsCallDoneFilter(this));
        }
        try
        {
            // Games connection is attempted only when the "enable_gplay" preference is true, which
            // defaults to false; any exception is ignored.
            if(Application.getPreferences(this).getBoolean("enable_gplay", false))
                apiClient.connect();
        }
        catch (Exception e)
        {
        }
        // super.onStart runs only after the receiver and games client are set up.
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        try
        {
            // Disconnect runs even when connect was skipped; any exception is ignored.
            apiClient.disconnect();
        }
        catch (Exception e)
        {
        }
    }
}
