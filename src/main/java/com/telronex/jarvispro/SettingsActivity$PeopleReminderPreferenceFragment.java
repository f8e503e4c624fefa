package com.telronex.jarvispro;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public class SettingsActivity$PeopleReminderPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_peoplereminder);
        // In two-pane mode the display_position summary is bound here; in single-pane mode the
        // legacy screen binds it.
        SettingsActivity.access$2200(findPreference("display_position"));
    }
}
