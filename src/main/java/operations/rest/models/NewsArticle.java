/*
 * Holds one news search result, read from the response fields web_url, snippet and multimedia, and
 * exposes its link, summary and first image address.
 */
package operations.rest.models;

import java.util.List;

public class NewsArticle {

    protected String web_url;

    protected String snippet;

    protected List<Multimedia> multimedia;

    public String getImage() {
        // Only the first multimedia entry is used; a null or empty list gives an empty string,
        // never null.
        if(multimedia != null && multimedia.size() > 0)
            return "http://nytimes.com/" + multimedia.get(0).getUrl();
        return "";
    }

    public String getSummary() {
        return snippet;
    }

    public String getUrl() {
        return web_url;
    }

    private class Multimedia {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
