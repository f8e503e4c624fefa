/*
 * Declares the Retrofit endpoint for the article search, parsed into a NewsFeed.
 */
package operations.rest.sources;

import operations.rest.models.NewsFeed;

import retrofit.http.GET;

public interface INews {
    /**
     * The query limits the fields to the three NewsArticle reads and sorts newest first.
     */
    @GET("/articlesearch.json?&f" +
            "" +
            "l=web_url,snippet,multimedia&api" +
            "" +
            "-key=YOUR_API_KEY" +
            "&sort=newest")
    NewsFeed fetchNewsByCategory();
}
