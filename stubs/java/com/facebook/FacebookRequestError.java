// Stand-in for the Facebook SDK 3 FacebookRequestError (com.facebook.FacebookRequestError).
package com.facebook;

/**
 * Holds only a message; the SDK class also reports error codes and a type.
 */
public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
