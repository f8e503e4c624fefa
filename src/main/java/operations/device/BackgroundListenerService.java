/*
 * Runs one round of voice recognition started from a home-screen widget and shows its progress on
 * that widget. onStartCommand builds a fresh recognizer and router, sets "service_through" in
 * preferences and starts listening. Recognizer events arrive in onSpeechEvent, which either posts
 * status text or hands the recognized text to the router. The router gets this service as its
 * listener, and text passed to speakText is shown on the widget instead of being voiced. onDestroy
 * releases the recognizer and schedules ThroughResetTask to clear the flag 1.5 seconds later.
 */
package operations.device;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import app.actions.ActionType;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.ui.widget.QuickActivation;

import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.command.SpeechEventListener;
import operations.command.SpeechRecognitionManager;
import operations.result.SpeechEvent;
import operations.util.Logger;

public class BackgroundListenerService extends Service implements Speaker, SpeechEventListener
{
    private SpeechRecognitionManager speechSession;
    private CommandRouter commandRouter;
    /**
     * Package-private so ThroughResetTask can write through it. It is set only in onStartCommand.
     */
    SharedPreferences preferences;

    /**
     * The message is committed under "data" before the broadcast, so it is already stored when the
     * update goes out. The broadcast names every QuickActivation widget id currently placed.
     */
    private void updateWidget(String message){
        preferences.edit().putString("data", message).commit();
        Intent intent = new Intent(this, QuickActivation.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int widgetIds[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), QuickActivation.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        sendBroadcast(intent);
    }

    @Override
    public void speakCue(ActionType cue) {

    }

    /**
     * Text is not voiced here. It is logged and shown on the widget as a final message.
     */
    @Override
    public void speakText(String text, int volatility, int keyResId)
    {
        Logger.log("Feedback", text);
        updateWidget("finished#"+text);
    }

    @Override
    public void onSpeechEvent(SpeechEvent event) {
        // Final outcomes carry a "finished#" prefix, while READY and COMPLETE post plain progress
        // text. Result values not listed fall through the switch with no widget update.
        switch(event.getResult())
        {
            case READY:{
                updateWidget("Listening ...");
                break;
            }
            case ERROR:
            case FAILED:{
                // Code -200 gets a fixed message. Any other error shows the event's own message.
                if(event.getCode() == -200)
                    updateWidget("finished#Oops, I can't hear");
                else
                    updateWidget("finished#"+event.getMessage() );
                break;
            }
            case COMPLETE:{
                updateWidget("Please wait ...");
                break;
            }
            case SUCCESS:{
                // The recognized text is lowercased before routing, so the router only ever sees
                // one letter case.
                commandRouter.handleSpeech(this, event.getMessage().toLowerCase());
                break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {return null; }

    @Override
    public void onDestroy()
    {
        try{

            // The reset runs on the main thread 1.5 seconds after destruction. Failures while
            // posting are swallowed so the cleanup below still runs.
            new Handler(getMainLooper()).postDelayed(new ThroughResetTask(this), 1500);
        }catch(Exception e){}
        // If speechSession is null, destroy throws, the catch swallows it and the router field is
        // left set.
        try{
            speechSession.destroy();
            speechSession = null;
            commandRouter = null;
        }catch(Exception e){}
        stopForeground(true);
        stopSelf();
        stopService(new Intent(this, BackgroundListenerService.class));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Preferences are loaded on every start, which also makes them available to
        // ThroughResetTask after onDestroy.
        preferences = Application.getPreferences(this);
        // A new start replaces an earlier request's recognizer, which is released first.
        if (speechSession != null) speechSession.destroy();
        speechSession = new SpeechRecognitionManager(getApplicationContext(), this, "service");
        commandRouter = new CommandRouter();
        commandRouter.setListener(this);
        // commit writes synchronously, so the flag is stored before listening begins.
        preferences.edit().putBoolean("service_through", true).commit();
        speechSession.startListening();
        // With START_NOT_STICKY, the system does not recreate the service if its process is
        // killed.
        return START_NOT_STICKY;
    }
}
