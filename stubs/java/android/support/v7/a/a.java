// Stand-in for the support library's action bar (obfuscated android.support.v7.a.a), handing on
// to the platform ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the action bar. */
    public void b() {
        actionBar.hide();
    }
}
