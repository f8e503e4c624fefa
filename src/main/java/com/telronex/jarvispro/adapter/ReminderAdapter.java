/*
 * An adapter that binds Reminder items to row_reminder views and fills three text fields per row.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.Reminder;

import java.util.List;

/**
 * Saved people reminders: the contact's name, the reminder and the numbers label.
 */
public class ReminderAdapter extends ArrayAdapter<Reminder> {

    public ReminderAdapter(Context context, List<Reminder> reminders) {
        super(context, R.layout.row_reminder, reminders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and all three texts are set every time, so a reused row shows only
        // the current reminder.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_reminder, parent, false);
        Reminder reminder = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(reminder.getName());
        ((TextView) row.findViewById(R.id.rowSubtitle)).setText(reminder.getReminder());
        ((TextView) row.findViewById(R.id.rowDetail)).setText(reminder.getPsuedoNumbers());
        return row;
    }
}
