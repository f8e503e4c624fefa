/*
 * A click listener bound to a JarvisWear activity: any view it is set on starts that activity's
 * voice recognition.
 */
package com.telronex.jarvispro.ui;

import android.view.View;

class ThemeClickListener implements View.OnClickListener
{
    final JarvisWear activity;

    ThemeClickListener(final JarvisWear activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // A tap on the theme image starts listening on the watch.
        this.activity.startVoiceRecognition();
    }
}
