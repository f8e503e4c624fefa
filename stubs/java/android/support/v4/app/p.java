// Stand-in for the support library's FragmentActivity (obfuscated android.support.v4.app.p):
// the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class p extends Activity {
}
