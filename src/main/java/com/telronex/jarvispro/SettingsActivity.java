/*
 * Settings screen that shows either one legacy preference screen or headers with fragments, as
 * isSinglePaneMode chooses. In single-pane mode onPostCreate loads pref_general_legacy; otherwise
 * onBuildHeaders loads pref_headers. While alive it listens to the default SharedPreferences to
 * start or stop ShakeTriggerService and to send the persistent-notification state to the wearable.
 * From onStart it also holds a receiver for com.telronex.call_done.
 */
package com.telronex.jarvispro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import app.actions.GreetingNotifier;

import java.util.List;

import operations.device.ShakeTriggerService;
import operations.receivers.HandheldDataListenerService;

public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One static listener is shared by every bound preference, in both the legacy screen and the
     * fragments.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdateListener = new PreferenceSummaryChangeListener();
    /**
     * Null until onStart creates it; onDestroy unregisters it.
     */
    SettingsFinishReceiver callDoneReceiver;

    private void bindLegacyPreferences() {
        // In multi-pane mode the fragments build the preferences, so nothing is added here.
        if (!isSinglePaneMode(this)) {
            return;
        }
        addPreferencesFromResource(R.xml.pref_general_legacy);
        PreferenceScreen secondScreen = (PreferenceScreen) findPreference("pref_second_preferencescreen_key");
        PreferenceScreen prScreen = (PreferenceScreen) findPreference("pref_pr_screen");
        // Both nested screens share one click listener instance.
        PreferenceDialogClickListener bootLoaderDialogClickListener = new PreferenceDialogClickListener(this);
        secondScreen.setOnPreferenceClickListener(bootLoaderDialogClickListener);
        prScreen.setOnPreferenceClickListener(bootLoaderDialogClickListener);
        bindPreferenceSummary(findPreference("male"));
        bindPreferenceSummary(findPreference("weather_unit"));
        bindPreferenceSummary(findPreference("display_position"));
        bindPreferenceSummary(findPreference("mark_theme"));
        bindPreferenceSummary(findPreference("music_source"));
        bindPreferenceSummary(findPreference("speech_alternate"));

        // Below Jelly Bean the bluetooth option stays visible but disabled.
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.JELLY_BEAN)
            getPreferenceScreen().findPreference("enable_bluetooth").setEnabled(false);
    }

    private static boolean isLargeScreen(Context context) {
        // Only XLARGE passes, so a LARGE tablet is treated as small and gets the single-pane
        // layout.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdateListener);
        // Runs the listener once with the stored string, or "" if unset, so the summary shows when
        // the screen opens and not only after a change. Every bound key must hold a string value.
        summaryUpdateListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    private static boolean isSinglePaneMode(Context context) {
        // Before Honeycomb (API 11) PreferenceFragment does not exist, so those devices always get
        // the single pane.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) || (!isLargeScreen(context));
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // A new fragment added to pref_headers must also be listed here, or the system refuses to
        // load it.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName) ||
                NotificationsPreferenceFragment.class.getName().equals(fragmentName) ||
                JWearPreferenceFragment.class.getName().equals(fragmentName) ||
                PeopleReminderPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    @TargetApi(11)
    public void onBuildHeaders(List<Header> target) {
        // In single-pane mode no headers are added, so the activity shows the screen built in
        // bindLegacyPreferences.
        if (!isSinglePaneMode(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy; the two calls must stay paired.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering inside try keeps a failure from skipping the listener removal and
            // super.onDestroy.
            if (this.callDoneReceiver != null)
                unregisterReceiver(this.callDoneReceiver);
        } catch (Exception e) {
        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onIsMultiPane() {
        // isSinglePaneMode already covers the screen size, so this is true exactly when
        // single-pane mode is off.
        return (isLargeScreen(this)) && (!isSinglePaneMode(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bindLegacyPreferences();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The shake switch starts or stops the shake activation service.
        if ("enable_shake_activation".equals(key)) {
            // Calling equals on the literal handles a null key without a check.
            if (sharedPreferences.getBoolean(key, false)) startService(new Intent(this, ShakeTriggerService.class));
            else stopService(new Intent(this, ShakeTriggerService.class));
        }
        // Turning jwear_persistent on also sends a greeting notification.
        if ((key != null) && (key.equals("jwear_persistent")))
            if (sharedPreferences.getBoolean(key, false)) {
                // The same path gets an "on" or "off" payload, matching the new value.
                HandheldDataListenerService.sendToWearable("/notification/persistent", "on", this);
                new GreetingNotifier(this).sendNotification();
            } else {
                HandheldDataListenerService.sendToWearable("/notification/persistent", "off", this);
            }
    }

    @Override
    protected void onStart() {
        // onStart runs after each stop, and the null check keeps the receiver from being
        // registered a second time.
        if (this.callDoneReceiver == null) {
            this.callDoneReceiver = new SettingsFinishReceiver(this);
            // An anonymous IntentFilter subclass adds its single action in an instance
            // initializer.
            registerReceiver(this.callDoneReceiver, new IntentFilter() {
                {
                    addAction("com.telronex.call_done");
                }
            });
        }
        super.onStart();
    }

    @TargetApi(11)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            // Binds the same summaries as the legacy screen, except display_position, which
            // PeopleReminderPreferenceFragment binds.
            bindPreferenceSummary(findPreference("male"));
            bindPreferenceSummary(findPreference("weather_unit"));
            bindPreferenceSummary(findPreference("mark_theme"));
            bindPreferenceSummary(findPreference("music_source"));
            bindPreferenceSummary(findPreference("speech_alternate"));

            // Same bluetooth restriction as in bindLegacyPreferences.
            if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.JELLY_BEAN)
                getPreferenceScreen().findPreference("enable_bluetooth").setEnabled(false);
        }
    }

    @TargetApi(11)
    public static class NotificationsPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notifications);
        }
    }

    @TargetApi(11)
    public static class JWearPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_wear);
        }
    }

    @TargetApi(11)
    public static class PeopleReminderPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_peoplereminder);
            bindPreferenceSummary(findPreference("display_position"));
        }
    }
}
