/*
 * Filled by Retrofit from the IRemoteQuery.getResponse answer. Missing keys leave code at 0 and
 * url at null.
 */
package operations.rest.models;

/**
 * The CloudVoice answer: code 200 with the URL of an audio answer, any other code when there is
 * none.
 */
public class RemoteQuery {

    protected int code;
    protected String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
