/*
 * Contract for objects that act on a recognised speech type together with the raw command text.
 */
package jarvis.action;

import com.telronex.jarvispro.models.SpeechMeta;

public interface CommandHandler {
    void handle(SpeechMeta meta, String command);
}
