/*
 * Runs the assistant's main screen. A tap on the reactor, or an assistant or voice-command intent,
 * starts speech recognition. Each SpeechEvent then resizes the reactor, shows text and plays
 * sounds, and a successful result goes to a CommandRunnable on its own thread. The activity also
 * binds to a running MusicService to drive a media panel, and manages a Google Play Games client
 * for achievements. onCreate builds the UI, handles a notification clear, or sends the user to the
 * tutorial. onStart connects the games client and rebuilds the speech controller. onResume and
 * onPause bind and unbind music, and onStop disconnects games. lastAchievement is set by speakCue
 * and by menu actions, and grantStateAchievements reads it on resume and on connect.
 */
package com.telronex.jarvispro;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.actions.ActionType;
import app.actions.GreetingNotifier;
import app.actions.TauntAction;
import jarvis.action.Speaker;
import jarvis.action.Updatable;

import com.telronex.jarvispro.models.SpeechMeta;
import com.telronex.jarvispro.ui.CommandsActivity;
import com.telronex.jarvispro.ui.TutorialActivity;
import com.telronex.jarvispro.ui.widget.QuickActivation;

import operations.command.CommandRouter;
import operations.command.SpeechEventListener;
import operations.command.SpeechRecognitionManager;
import operations.device.BackgroundListenerService;
import operations.device.audio.AudioPlayer;
import operations.device.audio.MusicService;
import operations.device.flash.FlashLauncher;
import operations.device.flash.FlashService;
import operations.receivers.boot.BootCompleteReceiver;
import operations.result.SpeechEvent;
import operations.util.AppLauncher;
import operations.util.DayPhase;
import operations.util.Logger;
import operations.util.ResourceUtil;
import operations.util.RotationPicker;
import operations.util.ThemePrefs;
import operations.util.VersionUtils;

/**
 * The activity passes itself as the listener to SpeechRecognitionManager, TauntAction,
 * CommandRouter and the GoogleApiClient builder. Those objects call back into speakText, speakCue,
 * update, onSpeechEvent and the connection callbacks.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        Speaker, Updatable, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        SpeechEventListener {
    /**
     * Request code handed to BaseGameUtils.resolveConnectionFailure. onActivityResult matches it
     * to tell a sign-in result apart from other results.
     */
    private static int signInRequestCode = 9001;
    /**
     * The settings that a notification's clear_item may name: the triggers it armed.
     */
    private static final List<String> clearableItems = Arrays.asList("wifi_trigger", "power_trigger", "flash_trigger");
    /**
     * State to indicate automatic reconnection attempt
     **/
    private boolean connectionInProgress = false;
    /**
     * Whether a connection failure may be resolved automatically
     **/
    private boolean shouldConnect = true;
    /**
     * One of the two flags that let onConnectionFailed start a resolution. It is cleared on
     * sign-out, on a failure attempt and on the sign-in result.
     */
    private boolean pendingSignIn = false;
    /**
     * The music service
     **/
    MusicService musicService = null;

    /**
     * Speech initialization and control
     **/
    private SpeechRecognitionManager speechController;
    /**
     * Entry and exit taunts
     **/
    private TauntAction tauntAction;

    /**
     * Intent and receiver state constructs
     **/
    private Intent musicServiceIntent;
    /**
     * Obtained by AudioPlayer.requestFocus when listening starts. The SUCCESS, COMPLETE and error
     * paths abandon focus through it, and it is null until the first tap, hence the null checks
     * there.
     */
    private AudioManager audioManager;
    /**
     * Created once in onStart, registered for the call_done action on each start, and unregistered
     * in onDestroy.
     */
    FinishReceiver callDoneReceiver;

    /**
     * Helper that gets the first look at activity results
     **/
    CommandRouter commandRouter;

    /**
     * Fields managing reactor animation wait period
     **/
    boolean animateReactor = true;
    /**
     * Set true when listening starts or the recognizer reports READY, and cleared by
     * resetReactorLayout.
     */
    private boolean speaking = false;

    /**
     * Assistant launched by voice flag
     **/
    private boolean launchedByVoice = false;
    /**
     * Time of the last tagline animation, used by animateSpeechInput to allow at most one run per
     * 5000 ms.
     */
    private long lastAnimationTime = 0L;
    /**
     * Only null-checked in the RMS_CHANGE branch; because it starts non-null, RMS updates resize
     * the reactor.
     */
    private String lastResult = "";
    /**
     * Latest RMS value parsed from the event message, added as dp to the reactor's base height.
     */
    private float rmsLevel = 0.0f;
    /**
     * Null until onCreateOptionsMenu runs, so sign-out visibility changes are skipped before the
     * menu exists.
     */
    private Menu optionsMenu;
    /**
     * Drawable Class to hold reactor background
     **/
    AnimationDrawable reactorAnimation;
    /**
     * Getting the reactor views to scale
     **/
    private float reactorSize = 0.0f;
    /**
     * System display metrics are used to convert the RMS-grown dp size back to pixels, while the
     * base height is read from the app's own resources.
     */
    private Resources systemResources = Resources.getSystem();
    /**
     * Fields to handle theme specific ui elements
     **/
    int themeLevel;
    /**
     * True while the themed image is in use for a listening session; it chooses the branch in
     * applyThemeBackground and is reset by resetReactorLayout.
     */
    boolean useThemeBackground = false;
    TextView speechInputText;
    boolean textHidden = false;
    private LinearLayout speechProgress;
    private ImageView speakButton;
    boolean widgetsChecked = false;
    /**
     * Number of QuickActivation home-screen widgets, counted in onCreate; any value above zero
     * unlocks the deployed achievement in grantStateAchievements.
     */
    int widgetCount = 0;
    /**
     * Achivement manager fields
     **/
    ActionType lastAchievement = ActionType.NONE;
    /**
     * A list of quotes that can be generated on the home screen
     **/
    String[] commandExamples = new String[]{"Post to facebook <Status>",
            "Deploy Chrome",
            "Call xxxx",
            "Connect me to xxxx",
            "Text xxxx <Message>",
            "Turn on flash",
            "Turn on bluetooth",
            "Stop wifi",
            "Start airplane mode",
            "When I call John, Remind me about the tickets",
            "Play music",
            "Play songs from <Album>",
            "Who is the tallest person in the world",
            "Show me my reminders",
            "Define intelligence",
            "How is the weather looking out there?",
            "How is the weather in California",
            "Update wallpaper",
            "Activate emergency light mode",
            "Find coffee",
            "Take me to pizza hut",
            "Activate emergency light mode",
            "Set an alarm when I connect to the WiFi",
            "Wake me up when the power comes back",
            "What's happening",
            "What's the latest news",
            "Note. This is a sample note.",
            "Open xxxx (app name)",
            "Set an alarm for 7 o'clock tomorrow",
            "Set a Timer for 5 mins",
            "@@$@1_! Ultro$%3nN ...!",
            "Do an Impression",
            "Mimic something / Impersonate",
            "Wake me up in 30 minutes",
            "Wake me up at 8 o'clock",
            "How can you help me?"};

    /**
     * Methods to auto sign into game services and apply and check achievements
     **/

    /**
     * Show achievements prompt
     **/

    private void showAchievementsPrompt() {
        // Offered on first launch and again from the achievements menu item when no connected
        // client exists; the positive button is handled by EnableGplayClickListener.
        new AlertDialog.Builder(this).setTitle("Google Play Achievements").setMessage("Jarvis now " +
                "supports Google Play Game Achievements, would you like to enable it?").setPositiveButton("Enable Achievements", new EnableGplayClickListener(this)).setNegativeButton("Not now", new DismissClickListener(this)).show();
    }

    /**
     * Show tagline
     **/

    final synchronized void animateSpeechInput() {
        // Throttle: a call at t=12000 ms after a run at t=8000 ms sees a 4000 ms gap and does
        // nothing; a call at t=13000 ms runs and records 13000.
        if (System.currentTimeMillis() - lastAnimationTime >= 5000L) {
            lastAnimationTime = System.currentTimeMillis();
            // TipRunnable is posted 200 ms after the shrink animation starts, on the main looper,
            // so it touches views on the UI thread.
            speechInputText.startAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .shrink_to_middle));
            new Handler(getMainLooper()).postDelayed(new TipRunnable(this), 200L);
            /**
             * Refresh Reactor at intervals of 5 seconds
             **/
            if (animateReactor) {
                // Each run schedules the next refresh 5 s ahead, but only while animateReactor is
                // true. A PARTIAL speech result clears it, which stops further refresh posts.
                new Handler(getMainLooper()).postDelayed(new RefreshRunnable(this), 5000L);
            }
        }
    }

    /**
     * Methods to manage different layouts for pro users
     **/

    /**
     * Setup the background
     **/
    private void setupReactorBackground() {
        // Theme levels above 1 use the full-screen themed image; level 1 or lower animates the
        // speak button itself.
        themeLevel = ThemePrefs.getThemeSetting(this);
        if (themeLevel > 1) {
            // Set before applyThemeBackground is called, so that call always takes its delayed
            // ThemeToggleRunnable branch from here.
            useThemeBackground = true;
            ImageView jarvisTheme = (ImageView) findViewById(R.id.jarvisTheme);
            if (jarvisTheme != null) {
                jarvisTheme.setScaleType(ImageView.ScaleType.CENTER_CROP);
                applyThemeBackground();
            }
        } else {
            // Two frames of 600 ms each, looped by setOneShot(false), give a 1200 ms pulse.
            // resetReactorLayout stops it when listening ends.
            this.reactorAnimation = new AnimationDrawable();
            this.reactorAnimation.addFrame(getResources().getDrawable(R.drawable.ic_jarvis_hot),
                    600);
            this.reactorAnimation.addFrame(getResources().getDrawable(R.drawable.ic_reactor), 600);
            // setBackground exists only from API 16; older devices fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.speakButton.setBackground(this.reactorAnimation);
            } else {
                this.speakButton.setBackgroundDrawable(this.reactorAnimation);
            }
            this.reactorAnimation.setOneShot(false);
            this.reactorAnimation.start();
        }
    }


    /**
     * Apply the themed background to the reactor
     **/
    final void applyThemeBackground() {
        // With the flag off, theme level 2 gets the mk2 image and any other level gets mk3. With
        // it on, the swap is left to ThemeToggleRunnable 250 ms later.
        if (!useThemeBackground) {
            ((ImageView) findViewById(R.id.jarvisTheme)).setImageDrawable(getResources().getDrawable(this.themeLevel == 2 ? R.drawable.background_mk2 : R.drawable.background_mk3));
        } else {
            new Handler(getMainLooper()).postDelayed(new ThemeToggleRunnable(this), 250);
        }
    }

    /**
     * Undoes a listening session's visuals: it clears the flags, restores the static background
     * and stops the pulse. reactorAnimation is null on themed layouts, which never build it. The
     * final step shrinks speechProgress back to the spread dimensions, discarding any RMS
     * resizing.
     */
    private void resetReactorLayout() {
        this.useThemeBackground = false;
        this.speaking = false;
        this.speakButton.clearAnimation();
        restoreReactorBackground();
        if (this.reactorAnimation != null) {
            this.reactorAnimation.stop();
        }
        RelativeLayout.LayoutParams spLayoutParams = (RelativeLayout.LayoutParams) this.speechProgress.getLayoutParams();
        spLayoutParams.width = (int) getResources().getDimension(R.dimen.reactor_width_spread);
        spLayoutParams.height = (int) getResources().getDimension(R.dimen.reactor_height_spread);
        this.speechProgress.setLayoutParams(spLayoutParams);
    }

    /**
     * Restore the background after the animation
     **/
    private void restoreReactorBackground() {
        // Reads the theme from preferences rather than themeLevel, so it works from onCreate
        // before setupReactorBackground has set that field. The themed image is set only if the
        // layout contains jarvisTheme.
        int backStyle = ThemePrefs.getThemeSetting(this);
        if (backStyle > 1) {
            if (findViewById(R.id.jarvisTheme) != null) {
                ((ImageView) findViewById(R.id.jarvisTheme)).setImageDrawable(getResources()
                        .getDrawable(backStyle == 2 ? R.drawable.background_mk2 : R.drawable.background_mk3));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.speakButton.setBackground(getResources().getDrawable(R.drawable.ic_reactor));
        } else {
            this.speakButton.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .ic_reactor));
        }
    }

    /**
     * HideTextRunnable runs 3 s later on the main looper.
     */
    final void scheduleHideText() {
        new Handler(getMainLooper()).postDelayed(new HideTextRunnable(this), 3000L);
    }

    /**
     * The slide-up animation plays only when the panel is GONE, so repeated calls do not replay it
     * on a visible panel.
     */
    final void showMusicControls() {
        LinearLayout mediaControl = (LinearLayout) findViewById(R.id.panelMediaControl);
        if (mediaControl.getVisibility() == View.GONE) {
            mediaControl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_from_bottom));
            mediaControl.setVisibility(View.VISIBLE);
        }
        // Binds to the music service, or once bound shows its title, so the panel's buttons reach it.
        update();
    }

    /**
     * Methods to manage updates and alerts
     **/

    private void checkRatingPrompt() {
        // Runs only until the user has rated. The open counter is read, a prompt appears on counts
        // 10, 20, 30 and so on, and the count is then stored plus one. For example, 0 stores 1
        // with no prompt, because of the >0 check, and 10 prompts and stores 11.
        if (!Application.getPreferences(this).getBoolean("rated", false)) {
            int appOpened = Application.getPreferences(getApplicationContext()).getInt("opened", 0);
            if (appOpened > 0 && appOpened % 10 == 0) {
                new AlertDialog.Builder(this).setTitle("Did you like Jarvis?").setMessage("Please " +
                        "take a moment to rate Jarvis and let us know what you think about him.")
                        .setPositiveButton("Rate Jarvis", new RateAppClickListener
                        (this)).setNegativeButton("Not now", new DismissClickListener(this))
                        .create().show();
            }
            SharedPreferences.Editor preferenceEditor = Application.getPreferences(this).edit();
            preferenceEditor.putInt("opened", appOpened + 1).commit();
        }
    }

    /**
     * The stored version name is compared with the installed one. A first run stores the current
     * name and shows the notice, as does any change.
     */
    private void showUpdateNotice() {
        if (!Application.getPreferences(this).getString("v", "").equals(VersionUtils
                .getVersionName(this))) {
            Application.getPreferences(this).edit().putString("v", VersionUtils.getVersionName
                    (this)).commit();
            ((TextView) findViewById(R.id.notice)).setText("Now Post to Facebook \"via Jarvis\"" +
                    ".\nSay, Post to Facebook <Your status update>");
            findViewById(R.id.notice).setVisibility(View.VISIBLE);
            SharedPreferences preferences = Application.getPreferences(this);
            // Defaulting to true means the SMS dialog appears only when enable_sms has been
            // explicitly stored as false.
            if (!preferences.getBoolean("enable_sms", true)) {
                /**
                 * If sms is not enabled, show an alert to turn it on
                 **/
                new AlertDialog.Builder(this).setTitle("SMS Notification").setMessage("Would you" +
                        " like to enable SMS Voice Notification?").setNegativeButton("Not now",
                        null).setPositiveButton("Enable", new EnableSmsClickListener
                        (this, preferences)).show();
            }
        }
    }

    /**
     * Methods to manage achievements
     **/

    /**
     * Grant achievements based on state
     **/
    private void grantStateAchievements() {
        // Called from onResume and onConnected, so an action recorded while signed out is granted
        // once a connection exists. Unlocking again on later resumes repeats the same request.
        switch (this.lastAchievement) {
            case SEARCH:
                Application.unlockAchievement(R.string.achievement_google_guru);
                break;
            case MUSIC:
                // MUSIC grants this only when music_source is "1"; the default "2" grants nothing
                // here.
                if (Application.getPreferences(this).getString("music_source", "2").equals("1")) {
                    Application.unlockAchievement(R.string.achievement_noted);
                }
                break;
            case NOTES:
                Application.unlockAchievement(R.string.achievement_noted);
                break;
            case GEOLOCATION:
                Application.unlockAchievement(R.string.achievement_explorer);
                break;
            case WEATHER:
                Application.unlockAchievement(R.string.achievement_weather_man);
                break;
            case SHARE:
                Application.unlockAchievement(R.string.achievement_ambassador);
                break;
            case PEOPLE_REMINDER:
                Application.unlockAchievement(R.string.achievement_oh_i_forgot);
                break;
            case REVIEW:
                Application.unlockAchievement(R.string.achievement_critic);
                break;
        }
        // Checked on every call regardless of lastAchievement.
        if (this.widgetCount > 0) {
            Application.unlockAchievement(R.string.achievement_deployed);
        }
    }

    /**
     * Sign out of google play Game Services
     **/
    private void signOutOfGames() {
        // Persisting enable_gplay as false stops onStart from reconnecting on later launches. The
        // menu item is hidden only if the menu has been created.
        this.pendingSignIn = false;
        if (this.optionsMenu != null) {
            optionsMenu.findItem(R.id.action_signout).setVisible(false);
        }
        Application.getPreferences(this).edit().putBoolean("enable_gplay", false).apply();
        Games.signOut(Application.getApiClient());
    }

    /**
     * Methods to manage the Music Service
     **/

    /**
     * Media player service connection
     **/
    private ServiceConnection musicConnection = null;

    /**
     * Bind the music service
     **/
    private void bindMusicService() {
        // Binds only when the service reports itself running and no connection is held yet, so
        // repeated calls from update or onResume do not stack bindings. Flag 0 means the bind does
        // not create the service.
        if (MusicService.running && musicConnection == null) {
            musicConnection = createMusicConnection();
            if (musicServiceIntent == null) {
                musicServiceIntent = new Intent(this, MusicService.class);
            }
            // Bound through the application context; onPause unbinds through the same context, and
            // a binding must be released on the context that made it.
            getApplicationContext().bindService(musicServiceIntent, musicConnection, 0);
        }
    }

    /**
     * Helper method to init the music service
     **/
    private ServiceConnection createMusicConnection() {
        // The connection receives this activity so it can reach the activity once binding
        // completes.
        return new MusicConnection(this);
    }

    /**
     * Methods to manage google play achievement connection
     **/

    /**
     * These methods are called after signing in. Hence added logic to apply pending achievements
     **/
    @Override
    public void onConnected(Bundle bundle) {
        // Runs on each successful connect: the sign-out item becomes visible, the two incremental
        // achievements gain one step, souvenir is unlocked, and any pending state achievement is
        // granted.
        if (this.optionsMenu != null) {
            optionsMenu.findItem(R.id.action_signout).setVisible(true);
        }
        Application.incrementAchievement(R.string.achievement_iron_patriot, 1);
        Application.incrementAchievement(R.string.achievement_iron_man, 1);
        Application.unlockAchievement(R.string.achievement_souvenir);
        grantStateAchievements();
    }

    /**
     * Show state achievements
     **/
    @Override
    public void speakCue(ActionType action) {
        // TONY and EASTER are excluded so they do not overwrite the pending state achievement that
        // grantStateAchievements replays later.
        if (!(action == ActionType.TONY || action == ActionType.EASTER)) {
            this.lastAchievement = action;
        }
        switch (action) {
            case MUSIC:
                // The mirror of the MUSIC case in grantStateAchievements: source "2", also the
                // default, earns jukebox here, while source "1" earns its award there.
                if (Application.getPreferences(this).getString("music_source", "2").equals("2")) {
                    Application.unlockAchievement(R.string.achievement_jukebox);
                }
                break;
            case CLOUD_VOICE:
                Application.unlockAchievement(R.string.achievement_in_the_air);
                break;
            case SMS:
                Application.unlockAchievement(R.string.achievement_telegram);
                break;
            case SETTINGS:
                Application.unlockAchievement(R.string.achievement_engineer);
                break;
            case EASTER:
                Application.unlockAchievement(R.string.achievement_easter_egg);
                Application.incrementAchievement(R.string.achievement_bounty_hunter, 1);
                break;
            case TONY:
                Application.incrementAchievement(R.string.achievement_tony_stark, 1);
                break;
            case ALARM:
                Application.unlockAchievement(R.string.achievement_wakey_wakey);
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected immediately, with no delay or retry limit in this
        // method.
        Application.getApiClient().connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolution is tried only when none is running and either flag allows it. Both flags
        // are cleared at once, so with shouldConnect starting true the first failure may resolve,
        // and later failures need pendingSignIn.
        if (!this.connectionInProgress && (this.pendingSignIn || this.shouldConnect)) {
            this.shouldConnect = false;
            this.pendingSignIn = false;
            this.connectionInProgress = true;
            // A false return means no resolution activity was started, so the in-progress flag is
            // released. Otherwise it stays set until onActivityResult sees signInRequestCode.
            if (!BaseGameUtils.resolveConnectionFailure(this, Application.getApiClient(), connectionResult,
                    signInRequestCode, getResources().getString(R.string.signin_other_error))) {
                this.connectionInProgress = false;
            }
        }
    }

    /**
     * Show a message and optionally play a sound clip
     *
     * @param message
     * @param duration
     * @param soundId
     */
    @Override
    public void speakText(String message, int duration, int soundId) {
        // The text is posted to the UI thread so callers on other threads can use this method. The
        // duration argument is not used in this method.
        runOnUiThread(new ShowTextRunnable(this, message));
        // A sound plays only for a positive resource id and when voice output is enabled; the
        // default is enabled.
        if (soundId > 0 && Application.getPreferences(getApplicationContext()).getBoolean
                ("enable_voice", true)) {
            AudioPlayer.playResource(getApplicationContext(), soundId);
        }
    }

    /**
     * This method handles speech recognition state and fires CommandRunnable
     *
     * @param speechEvent
     */
    @Override
    public void onSpeechEvent(SpeechEvent speechEvent) {
        // Stays 0, so failures whose code is not -1 pass soundId 0 to speakText and play no sound.
        int errorCode = 0;
        switch (speechEvent.getResult()) {
            // The first partial transcript stops the periodic reactor refresh scheduled by
            // animateSpeechInput.
            case PARTIAL:
                this.animateReactor = false;
                this.speechInputText.setText("Hearing,\n" + speechEvent.getMessage() + " ...");
                return;
            // The recognizer is ready for speech. Both branches return; theme level 1 additionally
            // makes the speak button visible.
            case READY:
                this.speaking = true;
                this.speechInputText.setText("");
                setupReactorBackground();
                if (ThemePrefs.getThemeSetting(this) == 1) {
                    this.speakButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Audio focus is released and visuals reset before the command runs. The command runs
            // on a new thread, off the UI thread, and it reaches the UI through speakText.
            case SUCCESS:
                if (this.audioManager != null) {
                    this.audioManager.abandonAudioFocus(AudioPlayer.focusListener);
                }
                resetReactorLayout();
                if (!speechEvent.getMessage().toLowerCase().equals("")) {
                    Application.incrementAchievement(R.string.achievement_bonjour, 1);
                }
                speakText("Hold on ... I heard you say,\n" + speechEvent.getMessage().toLowerCase(),
                        0, 0);
                new Thread(new CommandRunnable(this, speechEvent)).start();
                return;
            case COMPLETE:
                if (this.audioManager != null) {
                    this.audioManager.abandonAudioFocus(AudioPlayer.focusListener);
                }
                resetReactorLayout();
                return;
            case ERROR:
            case FAILED:
                int errorSound;
                // Code -200 shows the setup instructions and returns early. That skips the
                // optimist increment, the audio-focus release and resetReactorLayout.
                if (speechEvent.getCode() == -200) {
                    new AlertDialog.Builder(this).setTitle("Setup required").setMessage("Please do the following\n\n- " +
                            "Have \"Google Search\" Installed\n" + "- Within settings of that app " +
                            "goto Voice section\n" + "- Download English voice (US/UK/IN)\n" +
                            "- Long press to set it as primary\n" + "- Restart the Jarvis app")
                            .setPositiveButton("Set it up", new GoogleSearchClickListener(this)).show();
                    return;
                }
                Application.incrementAchievement(R.string.achievement_optimist, 1);
                if (this.audioManager != null) {
                    this.audioManager.abandonAudioFocus(AudioPlayer.focusListener);
                }
                // Code -1 picks one of three raw clips through RotationPicker and looks up its
                // resource id by name.
                if (speechEvent.getCode() == -1) {
                    errorSound = ResourceUtil.getRawResourceId(this, RotationPicker.pickString(new
                            String[]{"uh_oh", "systems_offline", "no_strings_on_me"}, 2));
                } else {
                    errorSound = errorCode;
                }
                speakText(speechEvent.getMessage(), -1, errorSound);
                resetReactorLayout();
                return;
            // The reactor is resized in proportion to loudness. With reactor_height 300 px at
            // density 2 the base is 150 dp. An RMS of 5 gives 150 + 10 + 5 = 165 dp, which is 330
            // px at a system density of 2 and is applied to both width and height.
            case RMS_CHANGE:
                if (this.lastResult != null) {
                    this.rmsLevel = Float.parseFloat(speechEvent.getMessage());
                    this.reactorSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (getResources()
                            .getDimensionPixelSize(R.dimen.reactor_height) / getResources()
                            .getDisplayMetrics().density) + 10.0f + this.rmsLevel, this
                            .systemResources.getDisplayMetrics());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.speechProgress.getLayoutParams
                            ();
                    layoutParams.width = Math.round(this.reactorSize);
                    layoutParams.height = Math.round(this.reactorSize);
                    this.speechProgress.setLayoutParams(layoutParams);
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Methods that handle intent actions
     **/

    /**
     * Update music UI
     **/
    @Override
    public void update() {
        // With no service yet, this only tries to bind and returns. Once a service exists it syncs
        // the title and play/pause icon, and it reveals the panel only while music plays.
        if (this.musicService == null) {
            bindMusicService();
            return;
        }
        // The title is refreshed only while playing; when paused, only the icon changes.
        if (this.musicService.isPlaying()) {
            ((TextView) findViewById(R.id.mediaPanelTitle)).setText(this.musicService.title);
            ((ImageView) findViewById(R.id.mediaPanelPlay)).setImageResource(android.R.drawable
                    .ic_media_pause);
        } else {
            ((ImageView) findViewById(R.id.mediaPanelPlay)).setImageResource(android.R.drawable
                    .ic_media_play);
        }
        LinearLayout mediaControl = (LinearLayout) findViewById(R.id.panelMediaControl);
        if (this.musicService.isPlaying() && mediaControl.getVisibility() == View.GONE) {
            mediaControl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_from_bottom));
            mediaControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Provide activity results to the CommandRouter and the speech controller first
     *
     * @param requestCode
     * @param responseCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Each result goes first to the CommandRouter, then to the speech controller, and each
        // returns true when it consumed the result. Only leftover results reach the sign-in
        // handling or super.
        Logger.log("Result", "onActivityResult(" + requestCode + "," + responseCode + "," + data +
                ")");
        if (!this.commandRouter.handleActivityResult(requestCode, responseCode, data) && !this
                .speechController.onActivityResult(requestCode, responseCode, data)) {
            // A sign-in result ends the resolution started in onConnectionFailed. RESULT_OK
            // reconnects the client, and anything else shows an error dialog.
            if (requestCode == signInRequestCode) {
                this.pendingSignIn = false;
                this.connectionInProgress = false;
                if (responseCode == RESULT_OK) {
                    Application.getApiClient().connect();
                } else {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string
                            .signin_other_error);
                }
            } else {
                super.onActivityResult(requestCode, responseCode, data);
            }
        }
    }

    /**
     * To start voice instruction via microphone button or widget
     **/

    @Override
    public void onClick(View view) {
        // Both the speak button and the reactor area start listening. onNewIntent also calls this
        // with the btnSpeak view when a voice or assist intent arrives.
        switch (view.getId()) {
            case R.id.btnSpeak:
            case R.id.tapArcReactor:
                this.speechInputText.setText("Initializing, please wait ...");
                // Transient focus is requested before listening starts. The speech outcomes in
                // onSpeechEvent give it back through audioManager.
                this.audioManager = AudioPlayer.requestFocus(this, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                this.speechController.startListening();
                this.speaking = true;
                break;
            // The three media buttons do nothing until a music service has been connected.
            case R.id.mediaPanelPrev:
                if (this.musicService != null) {
                    this.musicService.previous();
                    break;
                }
                break;
            case R.id.mediaPanelPlay:
                if (this.musicService != null) {
                    if (this.musicService.isPlaying()) {
                        this.musicService.pause();
                        break;
                    }
                    this.musicService.resume();
                    break;
                }
                break;
            case R.id.mediaPanelNext:
                if (this.musicService != null) {
                    this.musicService.next();
                    break;
                }
                break;
        }
    }

    /**
     * A traditional on create activity
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity also serves as a notification action target. It clears the trigger named
        // by clear_item and then finishes without inflating a layout.
        if (getIntent().getBooleanExtra("clear_notif", false)) {
            Logger.log("MainActivity", "Clearing notif " + getIntent().getStringExtra("clear_item"));
            // Only the three listed trigger names are written, so a clear_item naming any other
            // preference leaves preferences unchanged.
            if (clearableItems.contains(getIntent().getStringExtra("clear_item")))
                Application.getPreferences(this).edit().putBoolean(getIntent().getStringExtra
                        ("clear_item"), false).commit();
            // The flash trigger also needs its running service stopped and the light turned off; a
            // failure to stop the service is ignored.
            if ("flash_trigger".equals(getIntent().getStringExtra("clear_item"))) {
                try {
                    stopService(new Intent(this, FlashService.class));
                } catch (Exception e) {
                }
                FlashLauncher.stopFlash();
            }
            finish();
        } else if (Application.getPreferences(getApplicationContext()).getBoolean("tutorial", false)) {
            boolean gSearchInstalled = AppLauncher
                    .isAppInstalled("com.google.android.googlequicksearchbox", this);
            // Shown without blocking startup; the rest of onCreate continues behind the dialog.
            if (!gSearchInstalled) {
                new AlertDialog.Builder(this).setTitle("Support package required").setMessage("In" +
                        " order for Jarvis to work, you need to install the following packages" +
                        ".\n\n" + (!gSearchInstalled ? " - Google voice search\n" : "")).setPositiveButton("Install", new GoogleSearchClickListener(this)).show();
            }
            if (ThemePrefs.getThemeSetting(this) == 1) {
                setContentView(R.layout.activity_main);
            } else {
                setContentView(R.layout.activity_main_pro);
            }
            showUpdateNotice();
            // Assistant-style launches skip the entry taunt and start listening sooner.
            this.launchedByVoice = "android.intent.action.VOICE_COMMAND".equals(getIntent()
                    .getAction()) || "android.intent.action.SEARCH_LONG_PRESS".equals(getIntent()
                    .getAction()) || "android.intent.action.ASSIST".equals(getIntent().getAction
                    ());
            RotationPicker.seedRandom();
            this.speechInputText = (TextView) findViewById(R.id.txtSpeechInput);
            this.speakButton = (ImageView) findViewById(R.id.btnSpeak);
            // The static reactor background is applied before any listening session builds an
            // animation.
            restoreReactorBackground();
            this.speakButton.setOnClickListener(this);
            findViewById(R.id.tapArcReactor).setOnClickListener(this);
            findViewById(R.id.mediaPanelPrev).setOnClickListener(this);
            findViewById(R.id.mediaPanelPlay).setOnClickListener(this);
            findViewById(R.id.mediaPanelNext).setOnClickListener(this);
            this.speechProgress = (LinearLayout) findViewById(R.id.speechProgress);
            // Runs on every creation of the main screen.
            BootCompleteReceiver.scheduleRepeatingAlarm(getApplicationContext());
            try {
                // Any failure building or sending the greeting notification is ignored so startup
                // continues.
                new GreetingNotifier(this).sendNotification();
            } catch (Exception e2) {
            }
            this.tauntAction = new TauntAction(getApplicationContext(), this);
            if (Application.getPreferences(getApplicationContext()).getBoolean("enable_voice", true)
                    && Application.getPreferences(getApplicationContext()).getBoolean
                    ("enable_taunt", true) && !this.launchedByVoice) {
                this.tauntAction.handle(SpeechMeta.TAUNT_ENTRY, null);
            }
            // Delay before SpeakButtonRunnable: 100 ms when taunts are off or the launch was by
            // voice. Otherwise it is 2500 ms when DayPhase returns 4 or 5 and 1500 ms for any
            // other phase. For example, taunts on, tap launch and phase 2 gives 1500 ms.
            new Handler(getMainLooper()).postDelayed(new SpeakButtonRunnable(this), Application
                    .getPreferences(this).getBoolean("enable_taunt", true) ? this.launchedByVoice ?
                    100 : (DayPhase.getDayPhase() == 4 || DayPhase.getDayPhase() == 5) ? 2500 :
                            1500 : 100);
            checkRatingPrompt();
            // The client is built on each creation with this activity as its callbacks. It is
            // connected in onStart only when enable_gplay is set.
            Application.setApiClientAndContext(new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES).build(), this);
            // Both preferences false means the user was never asked and has not enabled games.
            // enable_gplay_asked is stored first, so the prompt shows only once.
            if (!Application.getPreferences(this).getBoolean("enable_gplay_asked", false)
                    && !Application.getPreferences(this).getBoolean("enable_gplay", false)) {
                Application.getPreferences(this).edit().putBoolean("enable_gplay_asked", true)
                        .apply();
                showAchievementsPrompt();
            }
            this.widgetCount = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName
                    (this, QuickActivation.class)).length;
        } else {
            startActivity(new Intent(getApplicationContext(), TutorialActivity.class));
            finish();
        }
    }

    /**
     * Methods to handle options menu and actions
     **/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so the games callbacks can show or hide the sign-out item later.
        getMenuInflater().inflate(R.menu.main, menu);
        this.optionsMenu = menu;
        return true;
    }

    /**
     * Destroy the activity and associated services once
     **/
    @Override
    public void onDestroy() {
        // The music service is stopped only when it is not playing, so playback that is under way
        // outlives the activity.
        try {
            if (this.musicService != null && !this.musicService.isPlaying()) {
                Logger.log("Main", "Stopping service");
                stopService(this.musicServiceIntent);
            }
        } catch (Exception e) {
        }
        // Each cleanup step has its own try so one failure does not skip the rest. When onCreate
        // finished early, speechController is still null; the exception is caught here and the
        // exit taunt does not play.
        try {
            this.speechController.destroy();
            this.speechController = null;
            this.commandRouter = null;
            if (Application.getPreferences(getApplicationContext()).getBoolean("enable_voice",
                    true) && Application.getPreferences(getApplicationContext()).getBoolean("enable_taunt",
                    true)) {
                this.tauntAction.handle(SpeechMeta.TAUNT_EXIT, null);
            }
        } catch (Exception e2) {
        }
        try {
            if (this.callDoneReceiver != null) {
                unregisterReceiver(this.callDoneReceiver);
            }
        } catch (Exception e3) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On API 16 to 18, for devices whose manufacturer name matches, the menu key opens
        // settings directly and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("lg") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // Delivered when the activity is already running. A notification clear resets the named
        // trigger; unlike onCreate it does not stop FlashService, and it does not finish the
        // activity.
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            if (newIntent.getBooleanExtra("clear_notif", false)) {
                if (clearableItems.contains(newIntent.getStringExtra("clear_item")))
                    Application.getPreferences(this).edit().putBoolean(newIntent.getStringExtra
                            ("clear_item"), false).commit();
                if ("flash_trigger".equals(newIntent.getStringExtra("clear_item"))) {
                    FlashLauncher.stopFlash();
                    return;
                }
                return;
            } else if ("android.intent.action.VOICE_COMMAND".equals(newIntent.getAction()) ||
                    "android.intent.action.SEARCH_LONG_PRESS".equals(newIntent.getAction()) ||
                    "android.intent.action.ASSIST".equals(newIntent.getAction())) {
                // Assistant-style intents start listening by simulating a tap on the speak button.
                onClick(findViewById(R.id.btnSpeak));
            }
        }
    }

    /**
     * Handle options menu actions
     *
     * @param menuItem
     * @return
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_achievements:
                try {
                    // Shows the enable prompt unless a client exists and is connected. Any
                    // exception from this call is swallowed.
                    if ((Application.getApiClient() == null) || !Application.getApiClient()
                            .isConnected()) {
                        showAchievementsPrompt();
                        break;
                    } else {
                        startActivityForResult(Games.Achievements.getAchievementsIntent(Application
                                .getApiClient()), 1);
                        break;
                    }
                } catch (Exception ex) {
                    break;
                }
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.action_share:
                // The share achievement is granted on the next grantStateAchievements call, such
                // as the onResume after the chooser closes.
                this.lastAchievement = ActionType.SHARE;
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("text/plain");
                share.putExtra("android.intent.extra.TEXT", "I just downloaded Jarvis - My " +
                        "personal assistant & it's really cool. I want you to try it out as " +
                        "well.\n\nhttps://play.google.com/store/apps/details?id=" +
                        getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(share, "Share using"));
                break;
            case R.id.action_rate:
                // Opens the store page only if some app can handle the market link. The review
                // achievement is recorded only in that case.
                Uri appLink = Uri.parse("market://details?id=" + getApplicationContext()
                        .getPackageName());
                Intent update = new Intent("android.intent.action.VIEW", appLink);
                if (getPackageManager().queryIntentActivities(update, 0).size() > 0) {
                    this.lastAchievement = ActionType.REVIEW;
                    startActivity(update);
                    break;
                }
                break;
            case R.id.action_signout:
                signOutOfGames();
                break;
            case R.id.action_help:
                startActivity(new Intent(this, CommandsActivity.class));
                break;
        }
        // Returns true for every item, including ones no case matches.
        return true;
    }

    /**
     * Handle pause state
     **/
    @Override
    protected void onPause() {
        // The connection is released and nulled so onResume's bindMusicService can bind again.
        // Unbind errors are logged rather than thrown.
        try {
            if (this.musicConnection != null) {
                getApplicationContext().unbindService(this.musicConnection);
                this.musicConnection = null;
            }
        } catch (Exception e) {
            Logger.log("Main", "Unbind error " + e.getMessage());
        }
        // Tells a running service that no screen is attached while the activity is paused.
        if (MusicService.running && this.musicService != null) {
            this.musicService.setBound(false);
        }
        super.onPause();
    }

    /**
     * Handle resume state
     **/
    @Override
    protected void onResume() {
        // Rebinds if the service is running; setBound(true) applies only when a service reference
        // is already held.
        bindMusicService();
        if (MusicService.running && this.musicService != null) {
            this.musicService.setBound(true);
        }
        // Pending state achievements are replayed whenever the screen returns, for example after
        // the share chooser.
        grantStateAchievements();
        // Only one status shows, in this priority: office hours, then quiet hours, then the silent
        // ringer mode.
        if (Application.isOfficeModeActive(this)) {
            findViewById(R.id.modeStatus).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.modeStatus)).setText("Office hours active");
        } else if (DayPhase.isNightMode(this)) {
            findViewById(R.id.modeStatus).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.modeStatus)).setText("Quiet hours active");
        } else if (AudioPlayer.getAudioManager(this).getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            findViewById(R.id.modeStatus).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.modeStatus)).setText("Priority mode active");
        } else {
            findViewById(R.id.modeStatus).setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Handle start state
     **/
    @Override
    protected void onStart() {
        // The games client connects only when the user has enabled it. A missing client or a
        // connect failure is ignored.
        super.onStart();
        try {
            if (Application.getPreferences(this).getBoolean("enable_gplay", false)) {
                Application.getApiClient().connect();
            }
        } catch (Exception e) {
        }
        // The background listener service is stopped on each start of this activity.
        try {
            stopService(new Intent(this, BackgroundListenerService.class));
        } catch (Exception e2) {
        }
        // The speech controller is recreated on every start, the previous one released; the router
        // is made once and keeps its pending call or SMS action across starts. onActivityResult
        // depends on both.
        if (this.speechController != null) {
            this.speechController.destroy();
        }
        this.speechController = new SpeechRecognitionManager(this, this);
        if (this.commandRouter == null) {
            this.commandRouter = new CommandRouter();
        }
        // The router keeps its pending state, but its listener is reset to this activity on each
        // start.
        this.commandRouter.setListener(this);
        // The receiver is created once and registered on each start. An anonymous IntentFilter
        // with an instance initializer adds the call_done action.
        if (this.callDoneReceiver == null) {
            this.callDoneReceiver = new FinishReceiver(this);
        }
        try {
            registerReceiver(this.callDoneReceiver, new IntentFilter() {
                {
                    addAction("com.telronex.call_done");
                }
            });
        } catch (Exception e3) {
            Logger.logVerbose("Error", e3.getMessage());
        }
    }

    /**
     * Handle stop state
     **/
    @Override
    protected void onStop() {
        // Disconnects the games client whenever the activity leaves the screen; onStart reconnects
        // it if enabled. Any failure here is ignored.
        super.onStop();
        try {
            Application.getApiClient().disconnect();
        } catch (Exception e) {
        }
    }
}
