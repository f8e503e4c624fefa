/*
 * Loads every note from NotesDatabase into a list and keeps the home screen note widgets in step
 * with it. onCreate reads the notes, refreshes the widgets and wires NotesItemClickListener.
 * selectedNote holds the note the popup menu acts on. A delete removes the note from the database
 * and then from the adapter, and asks the widgets to update again. A NotesReceiver for call_done
 * broadcasts is registered in the first onStart and removed in onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.ListView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.NotesAdapter;
import com.telronex.jarvispro.models.Notes;
import com.telronex.jarvispro.ui.widget.NotesWidget;
import operations.database.NotesDatabase;

import java.util.List;

/**
 * Notes list. The menu callback onMenuItemClick deletes the selected note.
 */
public class NotesActivity extends Activity implements PopupMenu.OnMenuItemClickListener
{
    private ListView notesList;
    private NotesDatabase notesDatabase;
    /**
     * Note the delete item applies to; while it is null, delete does nothing.
     */
    Notes selectedNote = null;
    NotesAdapter adapter;
    NotesReceiver notesReceiver;

    /**
     * Gets the ids of every placed NotesWidget and broadcasts ACTION_APPWIDGET_UPDATE to
     * NotesWidget with those ids, so each instance is asked to update.
     */
    private void updateWidgets()
    {
        Intent intent = new Intent(this, NotesWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), NotesWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        // Only the delete item acts, but true is returned for any item. The database is changed
        // first and the widgets are updated last, so the widget update follows the stored change.
        if(menuItem.getItemId() == R.id.menuDelete)
        {
            if(selectedNote != null)
            {
                notesDatabase.deleteNote(selectedNote);
                adapter.remove(selectedNote);
                adapter.notifyDataSetChanged();
                updateWidgets();
            }
        }
        return true;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Exit slides down, mirroring the slide-up entry in onCreate.
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_notes);

        try
        {
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e)
        {
        }

        notesList = (ListView) findViewById(R.id.lstNotes);
        notesList.setEmptyView(findViewById(R.id.listViewEmpty));
        notesDatabase = new NotesDatabase(this);
        List<Notes> notes = notesDatabase.getNotes();
        // Widgets are asked to update each time this screen is created, not only after a delete.
        updateWidgets();
        adapter = new NotesAdapter(this, notes);
        notesList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        notesList.setOnItemClickListener(new NotesItemClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Receiver is removed before super.onDestroy; any exception from unregistering is
            // ignored.
            if(notesReceiver!= null)
                unregisterReceiver(notesReceiver);
        }
        catch (Exception e)
        {
        }
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        // Registered only once; the null check stops repeated onStart calls from adding a second
        // receiver.
        if(notesReceiver == null)
        {
            notesReceiver = new NotesReceiver(this);
            registerReceiver(notesReceiver, new NotesCallDoneFilter(this));
        }
        super.onStart();
    }
}
