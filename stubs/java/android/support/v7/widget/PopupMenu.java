// Stand-in for the support library's PopupMenu (android.support.v7.widget.PopupMenu), handing on
// to the platform android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

/**
 * Only the constructor, inflate, show and the click listener exist here; the support class also
 * has getMenu and dismiss.
 */
public class PopupMenu {
    private final android.widget.PopupMenu popupMenu;

    public PopupMenu(Context context, View anchor) {
        popupMenu = new android.widget.PopupMenu(context, anchor);
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }

    public void inflate(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    public void show() {
        popupMenu.show();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
