/*
 * Exercises the plain text rules that voice commands depend on, with fixed phrases and exact
 * expected results, so each case also serves as a worked example. CommandRouter's static helpers
 * strip wake words from the ends of a phrase, match keyword groups in order, and look for words
 * near the front. ReminderParser turns a spoken sentence into a PeopleReminder with who, what and
 * a status flag, whichever way round the sentence is spoken.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telronex.jarvispro.models.PeopleReminder;

import app.voice.ReminderParser;
import operations.command.CommandRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the voice jobs rest on: the router's matching and the reminder parser. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * A phrase asks for news only when a word from ASK comes before a word from NEWS, as
     * keywordGroupsMustMatchInOrder shows.
     */
    static final String[] ASK = {"get", "what", "latest", "tell"};
    static final String[] NEWS = {"up", "happening", "news"};

    @Test
    public void wakeWordsAreStrippedFromTheFrontOnly() {
        // 'hey' and 'jarvis' are both listed and sit at the start, so with 2 both are removed and
        // 'play music' is left.
        assertEquals("play music", CommandRouter.removeLeadingKeywords("hey jarvis play music", 2, "hello", "hey", "jarvis", "please"));
        assertEquals("open camera", CommandRouter.removeTrailingKeywords("open camera jarvis", 1, "jarvis"));
        // The first word 'play' is not a keyword, so nothing is removed and the 'jarvis' in the
        // middle stays.
        assertEquals("play jarvis music", CommandRouter.removeLeadingKeywords("play jarvis music", 1, "jarvis"));
    }

    @Test
    public void keywordGroupsMustMatchInOrder() {
        // 'what' from ASK comes before 'news' from NEWS, so the phrase matches.
        assertTrue(CommandRouter.matchesKeywordGroups("what is the latest news", ASK, NEWS));
        // The same words in reverse order, 'news' then 'what', fail, and a phrase with no NEWS
        // word at all also fails.
        assertFalse(CommandRouter.matchesKeywordGroups("news what", ASK, NEWS));
        assertFalse(CommandRouter.matchesKeywordGroups("what is it", ASK, NEWS));
    }

    @Test
    public void wordsAreLookedForOnlyWithinTheFirstWords() {
        // 'note' is the third word of 'add a note' but the fifth of 'please add a new note', so
        // only the first phrase finds it within 3 words.
        assertTrue(CommandRouter.containsWordWithin("add a note", "note", 3));
        assertFalse(CommandRouter.containsWordWithin("please add a new note", "note", 3));
        assertTrue(CommandRouter.containsAllKeywords("activate emergency light", "emergency", "light"));
        // Words are compared whole, so 'playlist' does not count as 'play'.
        assertFalse(CommandRouter.containsAnyWord("playlist", "play"));
    }

    @Test
    public void reminderStartingWithATimeMarker() {
        // The 'when i call' clause comes first here, yet the name and the subject are pulled out
        // the same as in the reversed form below.
        PeopleReminder r = new ReminderParser().parseReminder("when i call john remind me about the tickets");
        assertEquals("john", r.getWho());
        assertEquals("the tickets", r.getWhat());
        assertTrue(r.getStatus());
    }

    @Test
    public void reminderStartingWithTheReminderVerb() {
        PeopleReminder r = new ReminderParser().parseReminder("remind me about the tickets when i call john");
        assertEquals("john", r.getWho());
        assertEquals("the tickets", r.getWhat());
    }

    @Test
    public void blankReminderIsNoReminder() {
        assertNull(new ReminderParser().parseReminder("  "));
        // A blank phrase gives null, while a non-blank phrase with no reminder in it still gives
        // an object, but with status false.
        assertFalse(new ReminderParser().parseReminder("hello there").getStatus());
    }
}
