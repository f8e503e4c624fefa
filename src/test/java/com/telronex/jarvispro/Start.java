/*
 * Lets a developer drive the app with phrases taken from the 'say' system property and read the
 * resulting log. The JUnit entry builds a Phone and hands it to the static run(Phone). That method
 * launches the app, splits the property on ';', and either answers the listening screen or returns
 * to the main screen and speaks. After each phrase it lets the app run on before the next one.
 */
package com.telronex.jarvispro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the app as a phone does (first start goes through the tutorial) and speaks each
 * phrase of -Dsay (several may be given, separated by ';'; one starting with '>' answers the screen
 * that is listening, such as the contact chooser) on the main screen, printing what the app shows,
 * says and starts. Run with: mvn -q test -Dtest=Start -Dsay="what is the latest news"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        try {
            run(phone);
        } finally {
            // Printing in finally means a phrase that throws still shows everything logged up to
            // it.
            for (String line : phone.log) System.out.println(line);
        }
    }

    static void run(Phone phone) {
        phone.launch();
        String say = System.getProperty("say", "");
        for (String phrase : say.split(";")) {
            // Empty pieces, as from 'a;;b' or a trailing ';', are skipped, so the empty default
            // speaks nothing.
            if (phrase.trim().isEmpty()) continue;
            phrase = phrase.trim();
            if (phrase.startsWith(">")) {
                // Answers the screen that is listening now, such as the contact chooser.
                phone.answer(phrase.substring(1).trim());
            } else {
                // Each other phrase is spoken on the main screen, as the user goes back to it.
                for (int i = 0; i < 5 && !(phone.current().controller.get() instanceof MainActivity); i++) phone.back();
                phone.say(phrase);
            }
            // Answers wait as well, so each phrase meets the screen the previous one led to.
            phone.pump(6000);
        }
    }
}
