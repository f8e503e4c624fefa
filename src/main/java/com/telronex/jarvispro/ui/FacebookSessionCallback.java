/*
 * Forwards every Facebook session status change, with its state and exception, unchanged to
 * FacebookPoster.onSessionStateChange.
 */
package com.telronex.jarvispro.ui;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback
{
    final FacebookPoster poster;
    
    FacebookSessionCallback(final FacebookPoster poster) {
        this.poster = poster;
    }
    
    public void call(final Session session, final SessionState sessionState, final Exception ex) {
        this.poster.onSessionStateChange(session, sessionState, ex);
    }
}
