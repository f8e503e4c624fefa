// Stand-in for the support library's AppCompat base activity (obfuscated android.support.v7.a.f),
// handing on to the platform Activity and its action bar.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class f extends Activity {

    /** The screen's action bar, or null when the window has none. */
    public a g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
