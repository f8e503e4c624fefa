/*
 * Loads news articles off the UI thread and shows them. doInBackground calls loadNews, which
 * fetches a feed through a Retrofit client and stores a non-empty article list on the activity.
 * onPostExecute calls showNews, which builds an adapter and posts NewsListUpdater, or toasts an
 * error. The result code is 1 when articles were loaded and 0 otherwise.
 */
package com.telronex.jarvispro.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.adapter.NewsArticleAdapter;

import operations.rest.models.NewsFeed;
import operations.rest.sources.INews;

import retrofit.RestAdapter;

class NewsLoadTask extends AsyncTask
{
    final NewsActivity activity;
    
    NewsLoadTask(final NewsActivity activity) {
        this.activity = activity;
    }
    
    protected Integer loadNews(final Integer... array) {
        NewsFeed newsByCategory;
        try {
            // The endpoint comes from the news_endpoint preference with a fixed default, and any
            // exception while building the client or calling it returns 0.
            newsByCategory = new RestAdapter.Builder().setEndpoint(Application.getPreferences(this.activity.getApplicationContext()).getString("news_endpoint", "http://api.nytimes.com/svc/search/v2")).build().create(INews.class).fetchNewsByCategory();
        }
        catch (Exception ex) {
            return 0;
        }
        int result = 0;
        // A null feed, a null list or an empty list leaves activity.articles unchanged and returns
        // 0.
        if (newsByCategory != null && newsByCategory.getArticles() != null && newsByCategory.getArticles().size() != 0) {
            this.activity.articles = newsByCategory.getArticles();
            result = 1;
        }
        return result;
    }
    
    protected void showNews(final Integer result) {
        if (result == 1 && this.activity.articles != null) {
            this.activity.adapter = new NewsArticleAdapter(this.activity.getApplicationContext(), this.activity.articles);
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the updater at
            // once.
            this.activity.runOnUiThread(new NewsListUpdater(this));
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "No Internet connection? Something went wrong!", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected Object doInBackground(final Object[] array) {
        // loadNews receives an empty varargs array here.
        return this.loadNews();
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        this.showNews((Integer)o);
    }
}
