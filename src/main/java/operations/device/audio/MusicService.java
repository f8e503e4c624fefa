/*
 * Plays a list of MediaStore audio tracks from a service and reports the playback state to a
 * handheld through HandheldDataListenerService. It also keeps a foreground notification with
 * close, next and play/pause controls. A client binds, supplies a playlist and calls play, which
 * loads the current track and prepares it asynchronously; onPrepared then starts the track and
 * fires the callbacks. While a client is bound the notification is held back. On unbind the
 * service releases everything if idle, or goes foreground if playing. Notification buttons return
 * as start commands, and audio focus changes pause, duck or restart the player.
 */
package operations.device.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.actions.GreetingNotifier;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.MainActivity;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.Updatable;
import operations.util.Logger;

import java.util.ArrayList;
import java.util.Random;

import operations.receivers.HandheldDataListenerService;

@SuppressWarnings("deprecation")
public class MusicService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener
{
    /**
     * Created in the constructor and returned from every onBind.
     */
    private final IBinder binder;
    private ArrayList<Song> playlist;
    private MediaPlayer mediaPlayer;
    private int trackIndex;
    /**
     * Static, so other code can read the service state without binding. onCreate and onDestroy set
     * running.
     */
    public static boolean running = false;
    public static boolean playing = false;
    private Random rand;
    private AudioManager audioManager;
    /**
     * Starts true and nothing shown changes it, so next always picks a random track.
     */
    private boolean shuffle = true;
    /**
     * True while a client is bound. During that time the foreground notification is held back.
     */
    private boolean binded = false;
    /**
     * Milliseconds saved by pause and sought to by resume. previous and next reset it to 0.
     */
    private int resumePosition = 0;
    private Updatable startCallback = null;
    /**
     * Fired once on the next onPrepared and then cleared. startCallback, by contrast, fires on
     * every start, pause and resume.
     */
    private Updatable preparedCallback = null;
    private void startForegroundNotification(Context context){
        if (binded){
            Logger.log("Service", "Starting foreground, but Binded, returning");
            return;
        }
        Logger.log("Service", "Starting foregroud main...");
        startForeground(1, buildNotification(context));
    }
    private void sendMediaStatus(SpeechMeta speechMeta){

        StringBuilder stringBuilder = new StringBuilder();
        // persistent flag, reserved field, playing flag, title, then the state
        stringBuilder.append(Application.getPreferences(this).getBoolean("jwear_persistent", false) ? 1 : 0 ).append("#");
        stringBuilder.append("0#");
        stringBuilder.append(playing? 1 : 0 ).append("#");
        stringBuilder.append(title).append("#");
        // With persistence off, playing true and title "Intro", PLAY_AUDIO_SONG sends
        // "0#0#1#Intro#play" to "/device/media". SpeechMeta values not listed here send nothing.
        switch(speechMeta){
            case PLAY_AUDIO_SONG:
            case PLAY_AUDIO_ALBUM:
            case PLAY_AUDIO_ARTIST:
            case RESUME_AUDIO:
                stringBuilder.append("play");
                HandheldDataListenerService.sendMessage("/device/media", stringBuilder.toString(), this);//send status
                break;
            case PAUSE_AUDIO:
                stringBuilder.append("pause");
                HandheldDataListenerService.sendMessage("/device/media", stringBuilder.toString(), this);//send status
                break;
            case KILL:
                stringBuilder.append("kill");
                HandheldDataListenerService.sendMessage("/device/media", stringBuilder.toString(), this);//send status
                break;
        }
    }
    private Notification buildNotification(Context context){
        int displayRes = R.drawable.ic_play_pro;
        Notification notification = null;
        Intent appIntent = new Intent(this, MainActivity.class);
        PendingIntent appPint = PendingIntent.getActivity(getApplicationContext(), 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From Honeycomb on, the notification uses a custom layout whose three buttons send start
        // commands back to this service. Older versions get a plain notification showing the
        // artist and a title prefixed with Playing or Paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            Notification.Builder builder = new Notification.Builder(this);
            RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.audio_notification);

            Intent closeIntent = new Intent("com.telronex.jarvispro.ACTION_STOP");
            // The three PendingIntents share request code 10 but have different actions, so each
            // one keeps its own intent.
            PendingIntent closePIntent = PendingIntent.getService(getApplicationContext(), 10, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.notifClose, closePIntent);

            Intent nextIntent = new Intent("com.telronex.jarvispro.ACTION_NEXT");
            PendingIntent nextPIntent = PendingIntent.getService(getApplicationContext(), 10, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            content.setOnClickPendingIntent(R.id.notifNext, nextPIntent);

            Intent playIntent = new Intent("com.telronex.jarvispro.ACTION_PAUSE");
            PendingIntent playPIntent = PendingIntent.getService(getApplicationContext(), 10, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The play button shows a pause icon while playing and a play icon otherwise. The
            // small icon below follows the same test.
            if (isPlaying()){
                content.setImageViewResource(R.id.notifPlay, android.R.drawable.ic_media_pause);
            } else{
                content.setImageViewResource(R.id.notifPlay, android.R.drawable.ic_media_play);
            }
            content.setOnClickPendingIntent(R.id.notifPlay, playPIntent);
            content.setTextViewText(R.id.notifTitle, title);
            content.setTextViewText(R.id.notifTicker, title);
            content.setImageViewResource(R.id.notifImage, R.drawable.icon_pro);
            builder.setContentIntent(appPint)
                    .setSmallIcon(isPlaying() ? displayRes : R.drawable.ic_pause_pro)
                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(title);
            notification = builder.build();
            // Setting contentView after build puts the custom layout in place of the builder's
            // standard content.
            notification.contentView = content;
        } else {
            notification = new Notification();
            notification.icon = R.drawable.ic_play_pro;
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(getApplicationContext(), artist, (isPlaying() ? "Playing: " : "Paused: " ) + title, appPint);
        }
        return notification;
    }
    /**
     * Returns without posting while bound, before a player exists, or before a playlist is set.
     * Posting again under id 1 replaces the current notification.
     */
    private void updateNotification(Context context){

        if (binded){
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        if (playlist == null){
            return;
        }

        Logger.log("Service", "Sending notification, binded=" + binded);

        startForeground(1, buildNotification(context));
    }
    private void notifyStartCallback(){
        if (startCallback != null){
            startCallback.update();
        }
    }

    private void requestAudioFocus(){
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    /**
     * Id 1 matches the one given to startForeground, so this removes the player notification.
     */
    private void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
    /**
     * With no player, onCreate creates one and calls back here, so the else branch then runs on
     * the new player. The partial wake lock keeps the CPU running during playback while the screen
     * is off.
     */
    public void prepareMediaPlayer(){
        if (mediaPlayer == null){
            onCreate();
        } else{
            mediaPlayer.setWakeMode(this.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }
    public void setStartCallback(Updatable callback){
        startCallback = callback;
    }
    /**
     * Moves back to the first track but does not start playback.
     */
    public void setPlaylist(ArrayList<Song> list){
        trackIndex = 0;
        playlist = list;
        if (list == null){
            Logger.log("MusicService", "Null list set...");
        } else{
            Logger.log("MusicService", "List set of size .. " + list.size());
        }
    }
    /**
     * Binding drops the notification. Unbinding posts it again if a player and a playlist exist.
     */
    public void setBound(boolean value){
        Logger.log("Service", "Binding event, binded=" + value);
        binded = value;
        if (binded){
            cancelNotification();
        } else{
            updateNotification(this.getApplicationContext());
        }
    }
    public void clearStartCallback(){
        startCallback = null;
    }

    public void setPreparedCallback(Updatable update){ preparedCallback = update; }

    public void play(){
        Logger.log("Service", "Play");
        if (mediaPlayer == null){Logger.log("MusicService", "Player null, creating ..."); onCreate();}
        requestAudioFocus();
        // The player is reset to idle before the playlist check, so a null list leaves it empty as
        // well as removing the notification.
        mediaPlayer.reset();
        if (playlist == null){
            Logger.log("MusicService", "Song list null, exiting ...");
            cancelNotification();
            return;
        }
        // Out-of-range indices wrap around. With three tracks, index 3 becomes 0 and index -1
        // becomes 2.
        if (trackIndex >= playlist.size()){Logger.log("MusicService", "Song size exceeded, resetting ..."); trackIndex = 0;}
        if (trackIndex < 0){trackIndex = playlist.size() - 1;}
        Song currentTrack = playlist.get(trackIndex);
        title = currentTrack.getTitle();
        artist = currentTrack.getArtist();
        long currentID = currentTrack.getId();
        // The track's MediaStore id is appended to the external audio content URI to address the
        // file.
        Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentID);
        try{
            mediaPlayer.setDataSource(getApplicationContext(), trackUri);
        } catch (Exception e){
            Logger.logVerbose("MUSIC SERVICE", "Error setting data source" + e.toString());
            // A player without a data source cannot be prepared.
            return;
        }
        // Playback starts in onPrepared once preparation finishes. playing is set before that, and
        // the status is sent as a play.
        mediaPlayer.prepareAsync();
        playing = true;
        sendMediaStatus(SpeechMeta.PLAY_AUDIO_SONG);
    }

    public boolean isPlaying(){ return mediaPlayer != null && mediaPlayer.isPlaying();}

    public void resume(){
        Logger.log("Service", "Resume");
        Logger.log("Service", "Resume, list size = " + (playlist!=null ? playlist.size() : "null"));
        // Continues from resumePosition on the existing player without preparing again, so it
        // relies on a track already being loaded.
        if (mediaPlayer != null){
            requestAudioFocus();
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
            playing = true;
            sendMediaStatus(SpeechMeta.PLAY_AUDIO_SONG);
            notifyStartCallback();
        }

    }
    public void pause(){
        Logger.log("Service", "Pause");
        if (mediaPlayer != null){
            // Focus is abandoned so other apps can play. resume requests it again.
            audioManager.abandonAudioFocus(this);
            resumePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            playing = true;
            sendMediaStatus(SpeechMeta.PAUSE_AUDIO);
            notifyStartCallback();
        }
    }

    //region Track control
    public void previous(){
        // The index is decremented before the single-track check, so with one track it stays at -1
        // until play wraps it back to 0.
        if (playlist == null){return;}
        trackIndex--;
        resumePosition = 0;
        if (playlist.size() == 1){return;}
        if (trackIndex < 0){trackIndex = playlist.size() - 1;}
        play();
    }
    public void next(){
        if (playlist == null){return;}
        if (playlist.size() == 1) return;
        resumePosition = 0;
        if (shuffle){
            int tempIndex = trackIndex;
            // Draws until the index differs from the current one. With four tracks and index 2,
            // any draw of 2 is retried.
            while (tempIndex == trackIndex){
                tempIndex = rand.nextInt(playlist.size());
            }
            trackIndex = tempIndex;
        } else{
            trackIndex++;
            if (trackIndex >= playlist.size()){trackIndex = 0;}
        }
        play();
    }
    //endregion

    //region Audio Focus Change
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange){
            // GAIN restores full volume after a duck and restarts a player paused by a transient
            // loss. With no player, prepareMediaPlayer creates one through onCreate.
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.log("FocusChange", "GAIN");
                if (mediaPlayer == null){
                    prepareMediaPlayer();
                } else if (!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                }
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.log("FocusChange", "LOSS");
                // Paused, not stopped, so that resume can start it again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){pause();}
                updateNotification(getApplicationContext());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.log("FocusChange", "TRANS");
                // A transient loss pauses the player directly, so resumePosition and the handheld
                // status stay as they were. A later GAIN then continues from the paused point.
                updateNotification(getApplicationContext());
                if (mediaPlayer != null && mediaPlayer.isPlaying()){mediaPlayer.pause();}
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.log("FocusChange", "DUCK");
                // Ducking lowers both channels to one tenth of full volume. GAIN sets them back to
                // 1.0.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){mediaPlayer.setVolume(0.1f, 0.1f);}
                break;
        }
    }
    //endregion

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("Service", "Binded, stopping foreground");
        // Bound clients see no notification. onUnbind restores it if playback continues.
        stopForeground(true);
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Advances only when the player reports a position above zero. Otherwise completion leaves
        // the track index as it is.
        if (mediaPlayer.getCurrentPosition() > 0){
            player.reset();
            next();
        }
    }

    @Override
    public void onCreate() {
        running = true;
        Logger.log("Service", "Create");
        super.onCreate();
        trackIndex = 0;
        rand = new Random();
        // trackIndex is reset to 0, so a recreated service starts from the first track. The new
        // player is configured by prepareMediaPlayer below.
        mediaPlayer = new MediaPlayer();

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        prepareMediaPlayer();
    }

    @Override
    public void onDestroy() {
        Logger.log("Service", "Destroyed");
        running = false;
        playing = false;
        // GreetingNotifier runs first, and its failures are ignored so teardown continues.
        try{ new GreetingNotifier(this).sendNotification(); }catch(Exception e){}

        // Turns off Bluetooth SCO and returns the audio mode to normal, ignoring any failures.
        if (audioManager != null){
            try{
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch(Exception e){}
        }
        this.stopSelf();
        this.stopForeground(true);
        cancelNotification();
        // stop and reset may throw depending on the player state. release and nulling run
        // regardless.
        if (this.mediaPlayer != null){try{this.mediaPlayer.stop();this.mediaPlayer.reset();}catch (Exception e){}mediaPlayer.release(); mediaPlayer = null;}
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.log("Service", "Playback Error");
        // Returning false makes the player call onCompletion next, which advances only if the
        // position is above zero.
        mediaPlayer.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the track prepared by play. preparedCallback is cleared after firing, so it
        // serves only one preparation.
        mediaPlayer.start();
        if (preparedCallback != null){
            preparedCallback.update();
            preparedCallback = null;
        }
        notifyStartCallback();
        updateNotification(this.getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("Service", "Start");

        // A null intent comes from a sticky restart. That case and an empty action are both
        // ignored.
        if (intent == null){return START_STICKY;}
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)){return START_STICKY;}
        if (action.equals("com.telronex.jarvispro.ACTION_NEXT")){
            next();
        } else if (action.equals("com.telronex.jarvispro.ACTION_PAUSE")){
            // The play/pause button toggles on the player's actual state, then refreshes the
            // notification icons.
            if (isPlaying()){pause();} else {resume();}
            updateNotification(getApplicationContext());
        } else if (action.equals("com.telronex.jarvispro.ACTION_STOP")){
            // The kill status is sent before the player is released.
            sendMediaStatus(SpeechMeta.KILL);
            Logger.log("Service", "Received CLOSE");
            if (mediaPlayer != null){
                if (isPlaying()){mediaPlayer.stop();}
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                Logger.log("Service", "Received CLOSE, Cleanup");
            }
            Logger.log("Service", "Stopping foreground");
            // The player is already released and nulled, so onDestroy, called once the service
            // stops, skips it.
            this.stopService(intent);
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("Service", "Unbinded");

        // While idle, the player is released and the service stopped. While playing, the service
        // goes foreground so playback continues without a client. Returning false means a later
        // bind calls onBind again rather than onRebind.
        if (!isPlaying()){
            Logger.log("Service", "Unbinded, cleaning up ");
            if (mediaPlayer != null){
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Logger.log("Service", "Stopping service");
            this.stopService(intent);
            this.onDestroy();
        } else{
            Logger.log("Service", "Starting foreground");
            startForegroundNotification(this.getApplicationContext());
        }
        return false;
    }

    /**
     * Set by play from the current track. Used by the notification and the handheld status.
     */
    public String title = "";
    public String artist = "";

    public MusicService(){
        binder = new MusicBinder(this);
    }
}
