/*
 * Strips a leading "search for" or "search " from the command, then opens SearchActivity on a web
 * search URL built from the rest of the command.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.SearchActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;

/**
 * SearchAction
 * Opens up search activity and loads results to search (if any)
 */
public class SearchAction extends BaseAction
{

    public SearchAction(Context context, Speaker speaker)
    {
        super(context, speaker);
    }

    @Override
    public void handle(SpeechMeta commandMeta, String command)
    {
        say("Searching Internet ...", 0, 0);
        speak(ActionType.SEARCH);

        // The two prefixes are tried in order. "search for cats" becomes " cats" after the first
        // step, which no longer starts with "search ", and Uri.encode then turns the leading space
        // into %20.
        if (command.startsWith("search for")) {
            command = command.replaceFirst("search for", "");
        }

        if (command.startsWith("search ")) {
            command = command.replaceFirst("search ", "");
        }

        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("url", "https://www.google.com/search?q=" + Uri.encode(command));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
