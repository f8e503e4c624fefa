/*
 * Routes one recognised utterance to the action that should carry it out. handleSpeech first
 * strips wake words through extractCommand, then tests the command against an ordered chain of
 * word tests built from the static helpers here. The first branch that matches builds its action
 * with the shared listener and stops; anything unmatched goes to GeneralHandler with the
 * unstripped speech. The optional Speaker set through setListener receives spoken cues and
 * forwarded results, and every use of it is guarded against null. Call and SMS actions are kept in
 * pendingAction so that a later handleActivityResult reaches them.
 */
package operations.command;

import android.content.Context;
import android.content.Intent;

import app.actions.ActionType;
import app.actions.AlarmAction;
import app.actions.AppLauncher;
import app.actions.CallAction;
import app.actions.FlashTriggerAction;
import app.actions.GeneralHandler;
import app.actions.LocationHandler;
import app.actions.MusicHandler;
import app.actions.NewsHandler;
import app.actions.NotesHandler;
import app.actions.PeopleReminderAction;
import app.actions.SettingsAction;
import app.actions.SmsAction;
import app.actions.VolumeAction;
import app.actions.WeatherAction;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.FacebookPoster;
import com.telronex.jarvispro.ui.reminder.PeopleReminderActivity;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import operations.util.Logger;
import operations.util.RotationPicker;

public class CommandRouter {
    /**
     * Optional voice output. It stays null until setListener is called, and every use here checks
     * for null first, so routing still works without a listener.
     */
    private Speaker listener = null;
    /**
     * Holds the last CallAction or SmsAction created by handleSpeech. Commands routed to other
     * branches leave it in place, so activity results keep going to that action.
     */
    private BaseAction pendingAction;

    /**
     * Counts tokens split on single spaces. Null gives 0, but an empty string gives 1, and doubled
     * spaces add empty tokens to the count.
     */
    public static int countWords(String speech){
        int size = 0;
        if (speech!=null){
            size = speech.split(" ").length;
        }
        return size;
    }

    // Removes keyword-like words from the start of the speech, at most noWords of them
    public static String removeLeadingKeywords(String speech, int noWords, String... keywords){
        StringBuilder string = new StringBuilder();
        List<String> strings = new ArrayList<>();
        strings.addAll(Arrays.asList(speech.split(" ")));
        // Capping noWords at the word count keeps the loop index inside the list.
        if (noWords>strings.size()){
            noWords = strings.size();
        }
        // removedCount counts removed words, so i-removedCount always points at the next unchecked
        // word. The loop visits only the first noWords original positions and stops at the first
        // word that is no keyword. Example: "hey jarvis play music" with noWords 2 drops both wake
        // words and returns "play music", while "play hello" stays whole.
        int removedCount = 0, wordRemoved = 0;
        for (int i = 0 ; i<noWords;i++){
            wordRemoved = 0;
            for (String word : keywords){
                // A word counts as a keyword when either string contains the other and their
                // lengths differ by at most 3, so "jarvis," or "heyy" are dropped as well as exact
                // matches.
                if ((strings.get(i-removedCount).contains(word) || word.contains(strings.get(i-removedCount)))
                        && Math.abs(word.length()-strings.get(i-removedCount).length())<=3){
                    strings.remove(i-removedCount);
                    wordRemoved = 1;
                    removedCount+=wordRemoved;
                    break;
                }
            }
            if (wordRemoved==0){
                break;
            }
        }
        for (String s : strings){
            string.append(s).append(" ");
        }
        // Rejoining with single spaces and trimming removes the trailing separator; when every
        // word was removed the result is empty.
        return string.toString().trim();
    }

    /**
     * Checks only the first noOfWords tokens for an exact, case-sensitive match. The keyword is
     * compared before the count is tested, so even a limit of 0 still checks the first token.
     * Example: "please find my car" with limit 3 finds "find" at the second token.
     */
    public static boolean containsWordWithin(String speech, String keyword, int noOfWords){
        boolean test = false;
        int counter=0;
        for (String k : speech.split(" ")){
            counter++;
            if (k.equals(keyword)){
                test = true;
                break;
            }
            if (counter>=noOfWords){
                break;
            }
        }
        return test;
    }

    /**
     * Plain prefix test on the raw string. Callers pass prefixes ending in a space, so "playlist"
     * does not match "play ".
     */
    public static boolean startsWithAny(String speech, String... possibilities){
        boolean trigger = false;
        for (String possibility : possibilities) {
            if (speech.startsWith(possibility)) {
                trigger = true;
                break;
            }
        }
        return trigger;
    }

    // True when every keyword group matches a word, each group matching after the previous one
    public static boolean matchesKeywordGroups(String speech, String [] ... stringArrays){
        boolean test = false;
        boolean isMatched = false;
        if (stringArrays==null || stringArrays.length == 0){
            return test;
        }
        // sequences[i] holds the token index where group i matched, or -1 when none of its
        // keywords occur in any token.
        int [] sequences = new int[stringArrays.length];
        String [] splitSpeech = speech.split(" ");
        for (int index = 0; index<stringArrays.length;index++){
            // Keywords in a group are tried in their listed order, and the first one found
            // anywhere wins, even if a later keyword sits at an earlier token. Matching is by
            // substring, so "update" matches "up".
            for (String s : stringArrays[index]){
                for (int splitInd = 0; splitInd < splitSpeech.length; splitInd++){
                    if(splitSpeech[splitInd].contains(s)){
                        sequences[index] = splitInd;
                        isMatched = true;
                        break;
                    }
                }
                if (isMatched){
                    isMatched = false;
                    break;
                }
                sequences[index] = -1;
            }
        }
        // The groups must match at strictly increasing token positions. Example: "what is
        // happening" with {get, what, latest, tell} and {up, happening, news} gives positions 0
        // and 2, so true, while "news what" gives 1 and 0, so false. A single group only needs to
        // be found.
        for (int x = 0; x<sequences.length;x++){
            if (x>0){
                if (sequences[x-1]>=sequences[x] || sequences[x-1]==-1 || sequences[x]==-1){
                    break;
                }
            }else {
                if (sequences[x]==-1){
                    break;
                }
            }
            if (x==sequences.length-1){
                test = true;
                break;
            }

        }
        return test;
    }

    private String extractCommand(String speech){
        String command;
        // Strips up to two leading wake or courtesy words, then one trailing "jarvis": "hey jarvis
        // play music jarvis" becomes "play music".
        command = removeLeadingKeywords(speech, 2, "hello", "hey", "jarvis", "please");
        command = removeTrailingKeywords(command,1,"jarvis");
        return command;
    }

    // Removes keyword-like words from the last noWords words of the speech
    public static String removeTrailingKeywords(String speech, int noWords, String... keywords){
        StringBuilder string = new StringBuilder();
        List<String> strings = new ArrayList<>();
        strings.addAll(Arrays.asList(speech.split(" ")));
        // Reversing lets the same front-to-back loop work on the last words; the list is reversed
        // back before joining.
        Collections.reverse(strings);
        if (noWords>strings.size()){
            noWords = strings.size();
        }
        int removedCount = 0, wordRemoved = 0;
        // Unlike removeLeadingKeywords, this loop does not stop at a word that is no keyword, so
        // each of the last noWords positions is checked with the same match rule.
        for (int i = 0 ; i<noWords;i++){
            for (String word : keywords){
                if ((strings.get(i-removedCount).contains(word) || word.contains(strings.get(i-removedCount)))
                        && Math.abs(word.length()-strings.get(i-removedCount).length())<=3){
                    strings.remove(i-removedCount);
                    wordRemoved = 1;
                    removedCount+=wordRemoved;
                    break;
                }
            }
        }
        Collections.reverse(strings);
        for (String s : strings){
            string.append(s).append(" ");
        }
        return string.toString().trim();
    }

    /**
     * Compares each space-separated token exactly and case-sensitively, and returns on the first
     * keyword found.
     */
    public static boolean containsAnyWord(String speech, String... keywords){
        boolean test = false;
        String [] command = speech.split(" ");

        for (String s1 : keywords){
            for (String s2 : command){
                if (s1.equals(s2)){
                    test = true;
                    return test;
                }
            }
        }
        return test;
    }

    /**
     * Every keyword must be a substring of some token, in any order, and an empty keyword list
     * gives true. Example: "show my notes" contains both "show" and "note".
     */
    public static boolean containsAllKeywords(String speech, String... keywords){
        boolean test = false, isInCommand = false;
        String [] command = speech.split(" ");
        for (String s1 : keywords){
            for (String s2 : command){
                if (s2.contains(s1)){
                    isInCommand = true;
                    break;
                }else {
                    isInCommand = false;
                }
            }
            if (!isInCommand){
                return test;
            }
        }
        test = true;
        return test;
    }

    public void setListener(Speaker speaker) {
        listener = speaker;
    }

    /**
     * Branch order decides the route because the first matching test wins, so moving a branch can
     * take phrases away from the branches after it. Most branches test the stripped command, but
     * the final fallback gets the original speech.
     */
    public void handleSpeech(Context activityContext, String speech){
        String command;
        command = extractCommand(speech);

        if (startsWithAny(command, "play ", "start ")){
            MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
            multimediaHandler.handle(SpeechMeta.PLAY_AUDIO_SONG, command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
                listener.speakCue(ActionType.MUSIC);
            }
        }else if (matchesKeywordGroups(command,new String[]{"post", "publish", "share"}, new String[]{"facebook"})){
            String payload = "";

            try {
                // Takes the text after "facebook " and capitalises it: "post on facebook hello
                // world" yields "Hello world". When "facebook" ends the command, the substring
                // call throws and the payload stays empty.
                payload = command.substring(command.indexOf("facebook") + "facebook".length() + 1);
                payload = Character.toUpperCase(payload.charAt(0)) + payload.substring(1);
            }catch (Exception ignored){

            }
            Intent intent = new Intent(activityContext, FacebookPoster.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("payload", payload);
            activityContext.startActivity(intent);

        }else if (containsAllKeywords(command, "ultron")) {
            if (listener != null) {
                listener.speakCue(ActionType.EASTER);
            }
            // Answers with a fixed text and cue 1, plus one of these raw audio resources chosen by
            // RotationPicker.
            forwardResult("Easter egg! Keep trying :-)", 1,
                RotationPicker.pickInt(new int[]{
                    R.raw.no_strings_on_me,
                    R.raw.show_something_beautiful,
                    R.raw.designed_save_world,
                    R.raw.artificial_intelligence,
                    R.raw.create_suit_of_armor,
                    R.raw.one_path_peace,
                    R.raw.ultron_program,
                    R.raw.puppets_strings,
                    R.raw.ultron_music
                }, 6));

        }else if (startsWithAny(command, "start ", "open ", "launch ", "deploy ")){
            AppLauncher appLauncher = new AppLauncher(activityContext, listener);
            appLauncher.handle(SpeechMeta.GENERAL,command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (containsAnyWord(command, "pause", "stop") && countWords(command)<=2){
            MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
            multimediaHandler.handle(SpeechMeta.PAUSE_AUDIO, command);

        }else if (command.equals("resume")){
            MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
            multimediaHandler.handle(SpeechMeta.RESUME_AUDIO, command);

        }else if (command.equals("volume up") || command.equals("volume down")){
            if (command.contains("up")){
                VolumeAction volumeHandler = new VolumeAction(activityContext, listener);
                volumeHandler.handle(SpeechMeta.VOLUME_UP, command);
            }else {
                VolumeAction volumeHandler = new VolumeAction(activityContext, listener);
                volumeHandler.handle(SpeechMeta.VOLUME_DOWN, command);
            }

        }else if (containsAllKeywords(command, "show", "note") && countWords(command)<=4){
            NotesHandler notesHandler = new NotesHandler(activityContext, listener);
            notesHandler.handle(SpeechMeta.GENERAL, command);

        }else if (containsWordWithin(command, "note", 3)){
            NotesHandler notesHandler = new NotesHandler(activityContext, listener);
            notesHandler.handle(SpeechMeta.GENERAL, command);

        }else if (containsWordWithin(command,"navigate",3) || containsWordWithin(command, "find", 3) || command.startsWith("take me")){
            LocationHandler navigationHandler = new LocationHandler(activityContext,listener);
            navigationHandler.handle(SpeechMeta.GENERAL, command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (containsAnyWord(command, "next", "previous", "back") && countWords(command)<=3){
            // Only "next" selects the next track; "previous" and "back" both play the previous
            // one.
            if (command.contains("next")){
                MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
                multimediaHandler.handle(SpeechMeta.PLAY_NEXT, command);
            }else {
                MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
                multimediaHandler.handle(SpeechMeta.PLAY_PREVIOUS, command);
            }
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (startsWithAny(command, "call ", "connect ")){
            // Stored in pendingAction so the result of any activity this action starts can come
            // back through handleActivityResult.
            pendingAction = new CallAction(activityContext, listener);
            pendingAction.handle(SpeechMeta.CALL,command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (!command.contains("joke") && countWords(command)>=3 && (containsAnyWord(command, "text","send text","send a text","message") || startsWithAny(command,"tell ","ask ", "inform "))){
            Logger.log("SMS","Entry");
            pendingAction = new SmsAction(activityContext, listener);
            pendingAction.handle(SpeechMeta.SEND_SMS,command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (countWords(command)<6 && matchesKeywordGroups(command,new String[]{"get", "what", "latest", "tell"}, new String[]{"up", "happening", "news"})){
            NewsHandler newsHandler = new NewsHandler(activityContext, listener);
            newsHandler.handle(SpeechMeta.NEWS,command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (command.contains("activate") && containsAllKeywords(command, "emergency", "light")){
            FlashTriggerAction flashLight = new FlashTriggerAction(activityContext, listener);
            flashLight.handle(SpeechMeta.GENERAL, command);
            if(listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (command.contains("reminder") && matchesKeywordGroups(command,new String[]{"show", "what", "open"})){
            Intent intent = new Intent(activityContext, PeopleReminderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityContext.startActivity(intent);

        }else if (matchesKeywordGroups(command,new String[]{"shuffle", "random", "surprise"})){
            MusicHandler multimediaHandler = new MusicHandler(activityContext, listener);
            multimediaHandler.handle(SpeechMeta.SHUFFLE_AUDIO, command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (matchesKeywordGroups(command,new String[]{"remind", "ask"},new String[]{"speak", "talk", "call"})){
            PeopleReminderAction peopleReminder = new PeopleReminderAction(activityContext, listener);
            peopleReminder.handle(SpeechMeta.REMINDER_PEOPLE, command);
            if(listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (matchesKeywordGroups(command,new String[]{"speak", "talk", "call"},new String[]{"remind", "ask"})){
            PeopleReminderAction peopleReminder = new PeopleReminderAction(activityContext, listener);
            peopleReminder.handle(SpeechMeta.REMINDER_PEOPLE, command);
            if(listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (containsAnyWord(command, "weather", "climate", "temperature") || matchesKeywordGroups(command, new String[]{"do","should"}, new String[]{"umbrella","rain","glass"})){
            WeatherAction weatherChecker = new WeatherAction(activityContext, listener);
            weatherChecker.handle(SpeechMeta.WEATHER,command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else if (matchesKeywordGroups(command, new String[]{"turn","start","stop","switch"}, new String[]{"flash","light","torch","wifi","bluetooth","location","gps","data","cellular","flight","airplane"})){
            // Uses the SETTINGS cue instead of TONY.
            SettingsAction deviceSetting = new SettingsAction(activityContext, listener);
            deviceSetting.handle(SpeechMeta.SETTING_TOGGLE, command);
            if(listener!=null){
                listener.speakCue(ActionType.SETTINGS);
            }

        }else if (matchesKeywordGroups(command, new String[]{"set","wake"}, new String[]{"alarm","me","up","at","for"})){
            AlarmAction alarmHandler = new AlarmAction(activityContext, listener);
            alarmHandler.handle(SpeechMeta.REMINDER_WAKEUP, command);
            if (listener!=null){
                listener.speakCue(ActionType.TONY);
            }

        }else {
            GeneralHandler generalHandler = new GeneralHandler(activityContext, listener);
            // Receives the original speech, wake words included, rather than the stripped command.
            generalHandler.handle(SpeechMeta.GENERAL, speech);

        }
    }

    /**
     * Does nothing without a listener; cueIdx and ttsIdx are passed through unchanged.
     */
    public void forwardResult(String feedback, int cueIdx, int ttsIdx){
        if (listener!=null){
            listener.speakText(feedback, cueIdx, ttsIdx);
        }
    }

    /**
     * Returns false until a call or SMS command has set pendingAction; after that, the stored
     * action decides whether it consumed the result.
     */
    public boolean handleActivityResult(int request, int responseCode, Intent intent){
        if (pendingAction != null){
            return pendingAction.onActivityResult(request, responseCode, intent);
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        listener = null;
        super.finalize();
    }
}
