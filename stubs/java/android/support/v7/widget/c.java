// Stand-in for the support library's PopupMenu.OnMenuItemClickListener (obfuscated
// android.support.v7.widget.c).
package android.support.v7.widget;

import android.view.MenuItem;

public interface c {
    boolean a(MenuItem item);
}
