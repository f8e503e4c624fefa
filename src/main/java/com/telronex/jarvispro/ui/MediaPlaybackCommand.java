/*
 * Command entry whose constructor keeps the commands activity and sets a fixed title and
 * description listing the spoken forms for media playback.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class MediaPlaybackCommand extends Command {

    final CommandsActivity activity;

    MediaPlaybackCommand(CommandsActivity act) {
        activity = act;
        this.setTitle("Media playback");
        this.setDescription("I can dig through your media library and find what you want, just name it\n\nPlay <Media> \\ <Album> \\ <Artist> \nPlay songs of <Artist> \\ from <Album>");
    }

}
