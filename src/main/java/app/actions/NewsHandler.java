/*
 * Acknowledges a news request and posts NewsFetchRunnable to the main looper; the fetched articles
 * land in the shared static list this class exposes.
 */
package app.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telronex.jarvispro.models.SpeechMeta;

import java.util.List;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.rest.models.NewsArticle;

/**
 * Launches async news fetch and opens the {@link com.telronex.jarvispro.ui.NewsActivity} to display results.
 */
public class NewsHandler extends BaseAction {

    /**
     * Written by NewsFetchTask on a worker thread; it stays null until the first successful fetch,
     * and each success replaces the whole list.
     */
    static List<NewsArticle> articles;

    public NewsHandler(Context appCtx, Speaker out) {
        super(appCtx, out);
    }

    public static List<NewsArticle> getArticles() {
        return articles;
    }

    @Override
    public void handle(SpeechMeta notused, String query) {
        try {
            acknowledge("Getting the latest news ...");
            new Handler(Looper.getMainLooper()).post(new NewsFetchRunnable(this));
        } catch (Exception ex) {
            reportFailure();
        }
    }
}
