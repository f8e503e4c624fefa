/*
 * Handles note commands: queries starting with "show" open NotesActivity. Anything else is parsed
 * into note text, stored through NotesDatabase, confirmed aloud and followed by opening the notes
 * list.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.telronex.jarvispro.models.Notes;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.NotesActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.database.NotesDatabase;

/**
 * Saves a voice-dictated note or shows the notes page.
 */
public class NotesHandler extends BaseAction {

    public NotesHandler(Context appCtx, Speaker out) {
        super(appCtx, out);
    }

    /**
     * Parse the raw speech into a clean note string by stripping
     * the "note to self" prefix, or everything up to and including "note ".
     */
    private String extractNote(String raw) {
        String body;
        if (raw.startsWith("note to self")) {
            body = raw.replaceFirst("note to self", "");
        } else {
            // Example: "take a note buy milk" has "note" at index 7, so the text starts at 12 and
            // gives "buy milk"; the 5 skips "note" and the space after it.
            body = raw.substring(raw.indexOf("note") + 5);
        }
        return body.trim();
    }

    @Override
    public void handle(SpeechMeta notused, String query) {
        if (query.startsWith("show")) {
            Intent intent = new Intent(getContext(), NotesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            String text = "";
            try {
                text = extractNote(query);
            } catch (Exception ignored) {
            }

            if (text.trim().equals("")) {
                acknowledge("I didn't get the note!");
            } else {
                NotesDatabase db = new NotesDatabase(getContext());
                Notes entry = new Notes();
                entry.setNote(text);
                db.addNote(entry);

                acknowledge("Noted, " + text);
                speak(ActionType.NOTES);
                // Recursing with "show notes" takes the show branch, so it opens the list and
                // stops after one step.
                handle(SpeechMeta.GENERAL, "show notes");
            }
        }
    }
}
