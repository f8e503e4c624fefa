/*
 * A list adapter that binds each Command to a row_command view and reuses recycled rows instead of
 * inflating new ones.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.Command;

import java.util.List;

/**
 * Rows of the commands help screen: each command's title and description.
 */
public class CommandAdapter extends ArrayAdapter<Command> {

    public CommandAdapter(Context context, List<Command> commands) {
        super(context, R.layout.row_command, commands);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Otherwise a row is inflated against the parent to get
        // its layout params, but not attached, because the list adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_command, parent, false);
        // Both texts below are set on every call, so a reused row never keeps the previous
        // command's text.
        Command command = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(command.getTitle());
        ((TextView) row.findViewById(R.id.rowSubtitle)).setText(command.getDescription());
        return row;
    }
}
