package com.telronex.jarvispro;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public class SettingsActivity$GeneralPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
        SettingsActivity.access$2200(findPreference("male"));
        SettingsActivity.access$2200(findPreference("weather_unit"));
        SettingsActivity.access$2200(findPreference("mark_theme"));
        SettingsActivity.access$2200(findPreference("music_source"));
        SettingsActivity.access$2200(findPreference("speech_alternate"));

        // Bluetooth stays disabled below API 16, as on the legacy screen.
        if (Build.VERSION.SDK_INT <  16)
            getPreferenceScreen().findPreference("enable_bluetooth").setEnabled(false);
    }
}
