/*
 * An adapter for NewsArticle rows. getView binds the summary, tags the image view with the
 * article's image URL and starts an ImageLoadTask, which applies the bitmap only if the tag still
 * matches.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.jarvispro.R;

import java.util.List;

import operations.rest.models.NewsArticle;

/**
 * News rows: the article's summary and its image, fetched off the main thread (the news icon when
 * it has none). The items are the articles themselves.
 */
public class NewsArticleAdapter extends ArrayAdapter<NewsArticle> {

    public NewsArticleAdapter(Context context, List<NewsArticle> articles) {
        super(context, R.layout.row_news, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_news, parent, false);
        NewsArticle article = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(article.getSummary());
        ImageView image = (ImageView) row.findViewById(R.id.rowImage);
        String url = article.getImage();
        // The news icon stands until the image arrives. The tag names the image this row waits
        // for, so a recycled row drops an older load.
        image.setTag(url);
        // The tag is set before the icon and before the load starts, so a load begun for this row
        // can be matched against it.
        image.setImageResource(R.drawable.ic_news_pro);
        // An empty URL starts no load, so the news icon stays.
        if (!url.equals("")) {
            // THREAD_POOL_EXECUTOR lets several rows load side by side; plain execute would run
            // the app's AsyncTasks one after another.
            new ImageLoadTask(image, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return row;
    }
}
