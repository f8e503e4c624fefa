/*
 * Turns a music command into either a system play-from-search intent or a playlist for the app's
 * MusicService. The "music_source" preference picks the path: "1" hands song, artist or album
 * requests to whichever player answers the intent, and any other value resolves them against
 * MediaStore. Control actions and found playlists travel in a MusicServiceConnection that is bound
 * here. That connection is unbound by MusicServiceConnection itself or by MusicUnbindListener, so
 * the connection field is shared with both. Each call first drops any binding left from the
 * previous call.
 */
package app.actions;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;

import java.util.ArrayList;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.device.audio.MusicService;
import operations.device.audio.Song;
import operations.util.Logger;

/**
 * Music playback via the app's own service or a system play-from-search intent.
 * Song/artist/album queries are resolved locally against MediaStore
 * with a 3-tier fallback (song -> artist -> album).
 */
public class MusicHandler extends BaseAction {

    /**
     * Latest binding made by handle; the connection and unbind listener release it through this
     * same field, and handle unbinds the old value before replacing it.
     */
    ServiceConnection connection;
    /**
     * Set only when this handler started MusicService itself.
     */
    private Intent serviceIntent = null;

    public MusicHandler(Context appCtx, Speaker out) {
        super(appCtx, out);
    }

    /**
     * Query the device MediaStore by a given column and search term.
     * If {@code crossFallback} is true and nothing is found, widens
     * the search: first downward (song -> artist -> album) then upward.
     */
    private ArrayList<Song> querySongs(final int col, final String term, final boolean crossFallback) {
        ArrayList<Song> hits = null;
        ContentResolver resolver = getContext().getContentResolver();
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String column;
        // col 1 is album, 2 is artist and anything else is title; the fallback loops below rely on
        // title being 3.
        switch (col) {
            case 1: column = MediaStore.Audio.Media.ALBUM;   break;
            case 2: column = MediaStore.Audio.Media.ARTIST;   break;
            default: column = MediaStore.Audio.Media.TITLE;    break;
        }

        Logger.log("MusicHandler", "Query is " + term);
        // Matches the term anywhere in the column. The term goes in as a parameter.
        Cursor cur = resolver.query(table, null,
                column + " LIKE ?", new String[]{"%" + term + "%"}, null);

        // A null cursor and an empty one both leave hits null, which callers test for; only the
        // empty cursor needs closing.
        if (cur == null) {
            Logger.log("MusicHandler", "None Found");
        } else if (!cur.moveToFirst()) {
            Logger.log("MusicHandler", "Empty");
            cur.close();
        } else {
            hits = new ArrayList<>();
            // Only id, title and album are read, and each row becomes one Song in cursor order.
            int idCol   = cur.getColumnIndex(MediaStore.Audio.Media._ID);
            int nmCol   = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int albCol  = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            do {
                hits.add(new Song(cur.getLong(idCol), cur.getString(nmCol), cur.getString(albCol)));
            } while (cur.moveToNext());
            cur.close();
            return hits;
        }

        // Recursive calls pass false, so they never widen again. Example: a title search (3) that
        // finds nothing tries artist (2) then album (1); an artist search tries album then title;
        // an album search tries artist then title.
        if (crossFallback) {
            for (int c = col - 1; c >= 1; c--) {
                ArrayList<Song> r = querySongs(c, term, false);
                if (r != null) return r;
            }
            for (int c = col + 1; c <= 3; c++) {
                ArrayList<Song> r = querySongs(c, term, false);
                if (r != null) return r;
            }
        }
        // Null here means no column matched the term.
        return hits;
    }

    @Override
    public void handle(SpeechMeta meta, String query) {
        Logger.log("MusicHandler", "Entering with " + query);
        SpeechMeta action = meta;
        ArrayList<Song> results = null;

        // Releases the binding from an earlier command before a new one is made.
        if (connection != null) {
            Logger.logVerbose("MusicHandler", "NO WAY");
            // the connection may already have been unbound by the service callbacks
            try {
                getContext().unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }

        String source = Application.getPreferences(getContext()).getString("music_source", "1");

        // The service is started only for source "2" and only when it is not already running.
        // bindService below passes flag 0, which does not create the service, so binding relies on
        // it having been started.
        if (!MusicService.running && source.equals("2")) {
            serviceIntent = new Intent(getContext(), MusicService.class);
            getContext().startService(serviceIntent);
        }

        // Strip the action keywords from the front
        query = CommandRouter.removeLeadingKeywords(query, 2,
                new String[]{"play", "song", "audio", "music"});
        query = query.trim();

        // These exact words override whatever meta was passed in.
        if (query.equals("next")) {
            action = SpeechMeta.PLAY_NEXT;
        } else if (query.equals("back") || query.equals("previous")) {
            action = SpeechMeta.PLAY_PREVIOUS;
        } else if (query.equals("random")) {
            action = SpeechMeta.SHUFFLE_AUDIO;
        }

        // Only song requests resolve a playlist; other actions go straight to binding with results
        // still null.
        if (action == SpeechMeta.PLAY_AUDIO_SONG) {
        // The prefix picks the column: "of"/"by" means artist, "from"/"in" means album, and
        // anything else is a title.
        if (query.startsWith("of ") || query.startsWith("by ")) {
                String who = CommandRouter.removeLeadingKeywords(query, 1, new String[]{"of", "by"});
                // Source "1" returns early, so requests for the system player never bind the
                // service.
                if (source.equals("1")) {
                    playFromSearch(who, "vnd.android.cursor.item/artist", "android.intent.extra.artist");
                    say("Starting ... " + query, 0, 0);
                    return;
                } else {
                    results = querySongs(2, who, true);
                }

            } else if (query.startsWith("from ") || query.startsWith("in ")) {
                String albumName = CommandRouter.removeLeadingKeywords(query, 1, new String[]{"from", "in"});
                if (source.equals("1")) {
                    playFromSearch(albumName, "vnd.android.cursor.item/album", "android.intent.extra.album");
                    say("Starting ... " + query, 0, 0);
                    return;
                } else {
                    results = querySongs(1, albumName, true);
                }

            } else {
                if (source.equals("1")) {
                    playFromSearch(query, "vnd.android.cursor.item/song", "android.intent.extra.title");
                    say("Starting ... " + query, 0, 0);
                    return;
                } else {
                    results = querySongs(3, query, true);
                }
            }

            // A failed lookup returns before binding, so no MusicServiceConnection is created for
            // it.
            if (results != null && results.size() > 0) {
                Logger.log("MusicHandler", "Size is .. " + results.size());
                say("Playing ... " + query, 1, 0);
            } else {
                say("Sorry, I was not able to find " + query + " :(", -1, R.raw.didnt_find);
                return;
            }
        }

        // The connection carries the action and playlist, and MusicServiceConnection applies them
        // once the service is bound.
        connection = new MusicServiceConnection(this, action, results);
        Logger.log("MusicHandler", "Initiating binding ...");
        try {
            getContext().bindService(new Intent(getContext(), MusicService.class), connection, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Open the system search player for a voice query.
     */
    public void playFromSearch(String query, String mediaFocus, String extraKey) {
        // Puts the term both in the focus-specific extra and in SearchManager.QUERY. When no
        // installed activity resolves the intent, nothing starts and no error is raised.
        Intent searchIntent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        searchIntent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, mediaFocus);
        searchIntent.putExtra(extraKey, query);  // artist, album or title extra
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchIntent.putExtra(SearchManager.QUERY, query);
        if (searchIntent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(searchIntent);
        }
    }
}
