// Stand-in for Play Games' Games entry point (com.google.android.gms.games.Games): no network;
// achievements are kept on this device in the "games_achievements" preferences file (an unlocked
// id maps to true, an incremented id to its step count), and the achievements screen intent
// carries them.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class Games {
    /** The games scope, for the client builder. */
    public static final String SCOPE_GAMES = "games_scope";
    /** The games API, for the client builder. */
    public static final String API = "games_api";

    /** Intent action of the achievements screen. */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    /** Extra of that intent: the unlocked achievement ids (ArrayList of String). */
    public static final String EXTRA_UNLOCKED = "unlocked";
    /** Extra of that intent: a Bundle of incremented achievement ids to their step counts. */
    public static final String EXTRA_STEPS = "steps";

    private Games() {
    }

    /** Signs out: the client disconnects. */
    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    private static SharedPreferences achievements(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
    }

    /** Achievements. */
    public static final class Achievements {
        private Achievements() {
        }

        /** Unlocks an achievement. */
        public static void unlock(GoogleApiClient client, String id) {
            achievements(client).edit().putBoolean(id, true).apply();
        }

        /** Increments an incremental achievement by steps. */
        public static void increment(GoogleApiClient client, String id, int steps) {
            SharedPreferences preferences = achievements(client);
            preferences.edit().putInt(id, preferences.getInt(id, 0) + steps).apply();
        }

        /** The intent of the achievements screen. */
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            ArrayList<String> unlocked = new ArrayList<String>();
            Bundle steps = new Bundle();
            for (Map.Entry<String, ?> entry : achievements(client).getAll().entrySet()) {
                if (entry.getValue() instanceof Integer) {
                    steps.putInt(entry.getKey(), (Integer) entry.getValue());
                } else {
                    unlocked.add(entry.getKey());
                }
            }
            Collections.sort(unlocked);
            return new Intent(ACTION_VIEW_ACHIEVEMENTS)
                    .putStringArrayListExtra(EXTRA_UNLOCKED, unlocked)
                    .putExtra(EXTRA_STEPS, steps);
        }
    }
}
