/*
 * Keeps a preference's summary in step with the value about to be stored: lists show the chosen
 * entry, and other preferences show the raw text.
 */
package com.telronex.jarvispro;

import android.preference.ListPreference;
import android.preference.Preference;

class PreferenceSummaryChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            // A list shows the entry of the chosen value; a value not in the list clears it.
            ListPreference listPreference = (ListPreference) preference;
            // With values {"a","b"} and entries {"Alpha","Beta"}, the value "b" gives index 1 and
            // the summary "Beta". The value "c" gives -1.
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            preference.setSummary(stringValue);
        }
        // The new value is always stored.
        return true;
    }
}
