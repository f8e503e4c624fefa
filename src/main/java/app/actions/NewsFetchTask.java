/*
 * Fetches news for the preferred category on a worker thread and then, on the main thread, opens
 * NewsActivity or reports failure. The articles are handed over through the static
 * NewsHandler.articles field, which is written before the activity starts. The status travels as
 * an Integer: 1 for a non-empty article list and 0 for anything else.
 */
package app.actions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.ui.NewsActivity;

import operations.rest.models.NewsFeed;
import operations.rest.sources.INews;

import retrofit.RestAdapter;

class NewsFetchTask extends AsyncTask<Integer, Void, Integer> {
    final NewsFetchRunnable owner;

    NewsFetchTask(NewsFetchRunnable parent) {
        this.owner = parent;
    }

    protected Integer fetchNews(Integer... args) {
        SharedPreferences prefs = Application.getPreferences(owner.owner.getContext());
        String category = prefs.getString("news_category", "world");
        try {
            // The endpoint and category come from preferences, with defaults. The interceptor adds
            // an fq filter to every request; for category "sports" it sends
            // section_name:("sports").
            RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(prefs.getString("news_endpoint", "http://api.nytimes.com/svc/search/v2"))
                    .setRequestInterceptor(request -> request.addQueryParam("fq", "section_name:(\"" + category + "\")")).build();
            INews api = adapter.create(INews.class);
            NewsFeed feed = api.fetchNewsByCategory();
            // A null feed, a null list and an empty list all count as failure, as does any
            // exception below.
            if (feed == null)
                return 0;
            if (feed.getArticles() == null)
                return 0;
            if (feed.getArticles().size() == 0)
                return 0;
            NewsHandler.articles = feed.getArticles();
            return 1;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Runs on the main thread through onPostExecute, where showing a Toast and starting an
     * activity are allowed.
     */
    protected void onFetchResult(Integer code) {
        if (code == 1) {
            Intent intent = new Intent(owner.owner.getContext(), NewsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.owner.getContext().startActivity(intent);
        } else {
            owner.owner.reportFailure();
            Toast.makeText(owner.owner.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return fetchNews(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onFetchResult(integer);
    }
}
