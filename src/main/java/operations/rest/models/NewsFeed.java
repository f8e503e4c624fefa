/*
 * Wraps a news search response, whose nested "response.docs" list holds the articles.
 */
package operations.rest.models;

import java.util.List;

public class NewsFeed {

    protected Wrapper response;

    /**
     * Throws a NullPointerException if the response had no "response" object.
     */
    public List<NewsArticle> getArticles() {
        return response.getDocs();
    }

    private class Wrapper {
        private List<NewsArticle> docs;

        public List<NewsArticle> getDocs() {
            return docs;
        }
    }
}
