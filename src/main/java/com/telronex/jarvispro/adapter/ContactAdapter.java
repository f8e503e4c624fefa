/*
 * An adapter that binds UserContact items to row_contact views; the photo is loaded from the
 * contact's thumbnail URI string.
 */
package com.telronex.jarvispro.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.UserContact;

import java.util.List;

/**
 * Contact rows: name, the numbers label and the photo (the placeholder when it has none).
 */
public class ContactAdapter extends ArrayAdapter<UserContact> {

    public ContactAdapter(Context context, List<UserContact> contacts) {
        super(context, R.layout.row_contact, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and every field below is written on each call, so no value of an
        // earlier contact survives.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_contact, parent, false);
        UserContact contact = getItem(position);
        ((TextView) row.findViewById(R.id.rowTitle)).setText(contact.getName());
        ((TextView) row.findViewById(R.id.rowSubtitle)).setText(contact.getPsuedoNumbers());
        ImageView photo = (ImageView) row.findViewById(R.id.rowImage);
        // The placeholder must be set explicitly, or a recycled row would keep an older contact's
        // photo. A thumbnail is parsed as a URI and loaded by the ImageView on the calling thread.
        if (contact.getThumbnail() == null) {
            photo.setImageResource(R.drawable.ic_action_user);
        } else {
            photo.setImageURI(Uri.parse(contact.getThumbnail()));
        }
        return row;
    }
}
