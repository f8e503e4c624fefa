/*
 * An adapter that binds Notes items to row_note views; getNote gives callers the typed item at a
 * position.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.Notes;

import java.util.List;

/**
 * Note rows: the note and its formatted stamp.
 */
public class NotesAdapter extends ArrayAdapter<Notes> {

    public NotesAdapter(Context context, List<Notes> notes) {
        super(context, R.layout.row_note, notes);
    }

    /**
     * The same as getItem: the position must be within getCount, or the backing list throws.
     */
    public Notes getNote(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and both texts are rewritten on every call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_note, parent, false);
        Notes note = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(note.getNote());
        ((TextView) row.findViewById(R.id.rowSubtitle)).setText(note.getFormatedStamp());
        return row;
    }
}
