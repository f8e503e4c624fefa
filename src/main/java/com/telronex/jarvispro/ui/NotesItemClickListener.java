/*
 * Opens a popup menu for a tapped note. It records the note in NotesActivity.selectedNote, then
 * shows a PopupMenu anchored on the row, and the menu sends its item clicks to the activity.
 */
package com.telronex.jarvispro.ui;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;

import com.telronex.jarvispro.R;

class NotesItemClickListener implements AdapterView.OnItemClickListener
{
    final NotesActivity activity;
    
    NotesItemClickListener(final NotesActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Stored before the menu shows, so the activity's menu handler knows which note was
        // picked.
        this.activity.selectedNote = this.activity.adapter.getNote(position);
        final PopupMenu popupMenu = new PopupMenu(this.activity, view);
        // The activity itself must implement PopupMenu.OnMenuItemClickListener.
        popupMenu.setOnMenuItemClickListener(this.activity);
        popupMenu.inflate(R.menu.notes_popup);
        popupMenu.show();
    }
}
