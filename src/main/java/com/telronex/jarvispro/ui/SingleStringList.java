package com.telronex.jarvispro.ui;

import java.util.ArrayList;

/**
 * A list holding exactly one element, value, added at construction and kept in the field too.
 */
class SingleStringList extends ArrayList<String>
{
    final ContactReducerActivity activity;
    final String value;

    SingleStringList(ContactReducerActivity activity, String value)
    {
        this.activity = activity;
        this.value = value;
        add(value);
    }
}
