/*
 * Adds only the settings activity type to the constructor; receiving is inherited unchanged.
 */
package com.telronex.jarvispro;

/**
 * Closes the settings screen on com.telronex.call_done, as FinishReceiver does for the main screen.
 */
class SettingsFinishReceiver extends FinishReceiver {
    SettingsFinishReceiver(SettingsActivity activity) {
        super(activity);
    }
}
