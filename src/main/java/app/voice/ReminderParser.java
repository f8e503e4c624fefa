/*
 * Splits a spoken reminder into who it concerns and what it is about, and fills a PeopleReminder.
 * parseReminder scans the words once for the first time marker, the first and a later second
 * reminder verb, and the first contact verb. By which of these opens the message, it picks one of
 * three layouts and copies the words between them into who and what. The strip helpers then trim
 * connector words before the parts are stored.
 */
package app.voice;

import com.telronex.jarvispro.models.PeopleReminder;

import java.util.Arrays;
import java.util.List;

import operations.util.Logger;

public class ReminderParser {
    /**
     * The first verb and marker match by contains, so "asked" counts as "ask" and "recall" as
     * "call"; the second reminder verb must equal a word exactly.
     */
    private String[] reminderVerbs = {"remind", "inform", "ask", "tell"};
    private String[] contactVerbs = {"speak", "talk", "call"};
    private String[] timeMarkers = {"next time", "next", "when"};
    private List<String> stopWords = Arrays.asList("about", "when", "where", "what", "who", "with", "we", "i", "in");

    private String replaceLast(String oldText, String original, String text) {
        // The lookahead rejects any match that has another after it, so only the last one is
        // replaced: "a b a" with "a" gives "a b ". original is a regex.
        return oldText.replaceFirst("(?s)" + original + "(?!.*?" + original + ")", text);
    }

    /**
     * Strips a word only at the first or second position, or with searchLast at the last or
     * second-last. Positions come from the message before removal. Example: "me about the meeting"
     * gives "the meeting".
     */
    private String stripNoiseWords(String message, boolean searchLast) {
        String[] stripWords = {"me", "about", "of", "to", "when", "i"};
        String[] words = message.split(" ");
        if (words != null) {
            for (String t : stripWords) {
                if (words.length > 1) {
                    if (words[0].equals(t))
                        message = message.replaceFirst("\\b" + t + "\\b", "");
                    if (words.length > 2)
                        if (words[1].equals(t))
                            message = message.replaceFirst("\\b" + t + "\\b", "");
                    if (searchLast) {
                        if (words[words.length - 1].equals(t))
                            message = replaceLast(message, "\\b" + t + "\\b", "");
                        if (words.length > 2)
                            if (words[words.length - 2].equals(t))
                                message = replaceLast(message, "\\b" + t + "\\b", "");
                    }
                }
            }
            message = message.trim();
        }
        return message;
    }

    /**
     * A trailing "next time" or "next" is removed. Then each word equal to "to", "with" or "my"
     * removes the first occurrence of those letters, so "to john " gives "john".
     */
    private String stripTimeWords(String message) {
        String[] stripWords = new String[]{"to", "with", "my"};
        if (message.trim().endsWith("next time"))
            message = message.replace("next time", "");
        else if (message.trim().endsWith("next"))
            message = message.replace("next", "");
        String[] words = message.split(" ");
        for (int i = 0; i < words.length; i++)
            for (String t : stripWords)
                if (words[i].equals(t))
                    message = message.replaceFirst(t, "");

        message = message.trim();
        return message;
    }

    private String stripFillers(String message) {
        return stripNoiseWords(message, false);
    }

    public PeopleReminder parseReminder(String message) {
        PeopleReminder peopleReminder = null;
        // Null or blank input returns null; any other input returns a reminder whose status tells
        // whether anything was found.
        if (message != null && !message.trim().equals("")) {
            String[] words = message.split(" ");
            if (words != null && words.length > 0) {

                boolean tMarkFound = false, rVerbFound = false, cVerbFound = false, rVerbSecond = false;
                int tMarkPos = -1, rVerbPos = -1, cVerbPos = -1, rVerb2Pos = -1;
                String who = "", what = "";
                // The last word is never scanned, so any index found has a word after it; the
                // second layout reads rVerb2Pos + 1 and relies on this.
                for (int i = 0; i < words.length - 1; i++) {
                    if (!tMarkFound)
                        for (String s : timeMarkers)
                            if (words[i].contains(s)) {
                                tMarkFound = true;
                                tMarkPos = i;
                                break;
                            }
                    // This test runs before the first-verb test, so a second verb can only match
                    // at a later index.
                    if (rVerbFound && !rVerbSecond)
                        for (String s : reminderVerbs) {
                            if (words[i].equals(s)) {
                                rVerbSecond = true;
                                rVerb2Pos = i;
                                break;
                            }
                        }
                    if (!rVerbFound)
                        for (String s : reminderVerbs) {
                            if (words[i].contains(s)) {
                                rVerbFound = true;
                                rVerbPos = i;
                                break;
                            }
                        }
                    if (!cVerbFound)
                        for (String s : contactVerbs) {
                            if (words[i].contains(s)) {
                                cVerbFound = true;
                                cVerbPos = i;
                                break;
                            }
                        }
                }

                peopleReminder = new PeopleReminder();

                //checks if the message begins with a time mark
                if (tMarkPos == 0 && tMarkFound) {
                    Logger.log("TYPE", "1");
                    // Example: "next time i talk to john remind me about the report" stores who
                    // "john" and what "the report".
                    if (cVerbPos < rVerbPos) {
                        //who lies between the contact verb and the reminder verb
                        for (int i = cVerbPos + 1; i < rVerbPos; i++)
                            who += words[i] + " ";
                        //what runs from after the reminder verb to the end of the message
                        for (int i = rVerbPos + 1; i < words.length; i++)
                            what += words[i] + " ";
                    }
                    peopleReminder.setWho(stripTimeWords(who));
                    peopleReminder.setWhat(stripFillers(what));
                }

                //checks if the message begins with a reminder verb and a second reminder verb follows later
                else if (rVerbPos == 0 && rVerbPos + 2 < rVerb2Pos && rVerbSecond) {
                    // Example: "remind me to ask john about the trip" gives who "john". The stop
                    // word "about" follows it, so what becomes "the trip". Without a stop word
                    // there, what is everything after the first verb.
                    Logger.log("TYPE", "2");
                    //who is the single word after the second reminder verb
                    for (int i = rVerb2Pos + 1; i < rVerb2Pos + 2; i++)
                        who += words[i] + " ";
                    //what starts after that word when a stop word follows it, else after the first reminder verb
                    int nextPos = rVerb2Pos + 2 < words.length && stopWords.contains(words[rVerb2Pos + 2]) ? rVerb2Pos + 1 : rVerbPos;
                    for (int i = nextPos + 1; i < words.length; i++)
                        what += words[i] + " ";

                    peopleReminder.setWho(stripTimeWords(who));
                    peopleReminder.setWhat(stripFillers(what));

                } else if (rVerbPos == 0 && rVerbFound) {
                    // Example: "remind me about the invoice when i call anna" gives who "anna".
                    // searchLast also drops the trailing "when i", so what is "the invoice".
                    Logger.log("TYPE", "3");
                    //without a contact verb, what runs to the end of the message
                    if (cVerbPos == -1)
                        cVerbPos = words.length;
                    //what lies between the reminder verb and the contact verb
                    for (int i = rVerbPos + 1; i < cVerbPos; i++)
                        what += words[i] + " ";

                    //who runs from after the contact verb to the end of the message
                    for (int i = cVerbPos + 1; i < words.length; i++)
                        who += words[i] + " ";

                    peopleReminder.setWho(stripTimeWords(who));
                    peopleReminder.setWhat(stripNoiseWords(what, true));
                }
                // Status is judged on the unstripped text, so a part that strips to nothing still
                // counts.
                peopleReminder.setStatus(!who.equals("") || !what.equals(""));

                if (peopleReminder.getStatus()) {
                    Logger.log("MESSAGE", message);
                    Logger.log("PROCESSED ", peopleReminder.getWho() + ", " + peopleReminder.getWhat());
                }
            }
        }
        return peopleReminder;
    }


}
