/*
 * Process-wide holder of static state: the last address and location, the games client and its
 * context, one SharedHelper and the default SharedPreferences. onCreate starts a LocationFinder
 * whose LocationUpdateListener writes results into lastAddress and lastLocation. Both stay null
 * until a callback arrives. Achievement calls do nothing until setApiClientAndContext has supplied
 * a connected client.
 */
package com.telronex.jarvispro;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.preference.PreferenceManager;

import com.common.helper.SharedHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Calendar;

import operations.location.LocationFinder;

public class Application extends android.app.Application {
    public static Address lastAddress;
    public static Location lastLocation;
    private static GoogleApiClient apiClient;
    private static Context appContext;
    private static SharedHelper cachedHelper = null;
    private static SharedPreferences preferences = null;

    /**
     * The context from the first call fixes the instance. Later calls return it whatever context
     * they pass.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static GoogleApiClient getApiClient() {
        return apiClient;
    }

    public static void unlockAchievement(int achievementResID) {
        // Does nothing until setApiClientAndContext has supplied a client and the client is
        // connected. appContext is set in the same call.
        if ((apiClient != null) && (apiClient.isConnected()))
            Games.Achievements.unlock(apiClient, appContext.getResources().getString(achievementResID));
    }

    /**
     * Uses the same guard as unlockAchievement; steps are passed through unchanged.
     */
    public static void incrementAchievement(int achievementResID, int steps) {
        if ((apiClient != null) && (apiClient.isConnected()))
            Games.Achievements.increment(apiClient, appContext.getResources().getString(achievementResID), steps);
    }

    /**
     * The client and context are set together because the achievement calls use appContext to turn
     * resource IDs into achievement ID strings.
     */
    public static void setApiClientAndContext(GoogleApiClient client, Context context) {
        apiClient = client;
        appContext = context;
    }

    /**
     * Created on first call and then reused for every caller.
     */
    public static SharedHelper getCachedHelper() {
        if (cachedHelper == null) {
            cachedHelper = new SharedHelper();
        }
        return cachedHelper;
    }

    public static boolean isOfficeModeActive(Context context) {
        // Active Monday to Friday from 9:00 to 19:59, since hour 19 still passes.
        return (getPreferences(context).getBoolean("enable_office_mode", false)) &&
                (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) !=  Calendar.SATURDAY) &&
                (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) !=  Calendar.SUNDAY) &&
                (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >=  9) &&
                (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <=  19);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The finder is held in no field; results reach the static fields only through the
        // listener.
        LocationFinder finder = new LocationFinder();
        finder.setCallback(new LocationUpdateListener(this));

        finder.start(getApplicationContext());
    }
}
