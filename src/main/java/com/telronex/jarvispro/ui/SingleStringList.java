package com.telronex.jarvispro.ui;

import java.util.ArrayList;

/**
 * A list holding exactly one element, s, added at construction. value keeps the same string.
 */
class SingleStringList extends ArrayList<String>
{
    final ContactReducerActivity activity;
    final String value;

    SingleStringList(ContactReducerActivity contactreduceractivity, String s)
    {
        activity = contactreduceractivity;
        value = s;
        add(s);
    }
}
