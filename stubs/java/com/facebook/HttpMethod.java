// Stand-in for the Facebook SDK 3 HttpMethod (com.facebook.HttpMethod).
package com.facebook;

/**
 * Only POST exists here; the SDK also has GET and DELETE.
 */
public enum HttpMethod {
    POST
}
