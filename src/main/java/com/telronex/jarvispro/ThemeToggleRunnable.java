/*
 * A deferred step that toggles the main activity's theme background flag and applies the
 * background again, reading and writing the flag on the activity directly.
 */
package com.telronex.jarvispro;

class ThemeToggleRunnable implements Runnable {
    final MainActivity activity;

    ThemeToggleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Flips the flag and applies again: a set flag is cleared and the themed image is set; a
        // flag already cleared by resetReactorLayout is set, which defers once more.
        activity.useThemeBackground = !activity.useThemeBackground;
        activity.applyThemeBackground();
    }
}
