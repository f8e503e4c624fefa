// Stand-in for Play Games' Games entry point (obfuscated com.google.android.gms.games.c): no
// network; achievements are kept on this device in the "games_achievements" preferences file
// (an unlocked id maps to true, an incremented id to its step count), and the achievements
// screen intent carries them.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class c {
    /** The games scope, for the client builder. */
    public static final String b = "games_scope";
    /** The games API, for the client builder. */
    public static final String c = "games_api";

    /** Intent action of the achievements screen. */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    /** Extra of that intent: the unlocked achievement ids (ArrayList of String). */
    public static final String EXTRA_UNLOCKED = "unlocked";
    /** Extra of that intent: a Bundle of incremented achievement ids to their step counts. */
    public static final String EXTRA_STEPS = "steps";

    private c() {
    }

    /** Signs out: the client disconnects. */
    public static void c(k client) {
        client.c();
    }

    private static SharedPreferences achievements(k client) {
        return client.getContext().getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
    }

    /** Achievements. */
    public static final class g {
        private g() {
        }

        /** Unlocks an achievement. */
        public static void a(k client, String id) {
            achievements(client).edit().putBoolean(id, true).apply();
        }

        /** Increments an incremental achievement by steps. */
        public static void a(k client, String id, int steps) {
            SharedPreferences preferences = achievements(client);
            preferences.edit().putInt(id, preferences.getInt(id, 0) + steps).apply();
        }

        /** The intent of the achievements screen. */
        public static Intent a(k client) {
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
