/*
 * Sends a spoken query to a remote REST service built with Retrofit and plays the audio URL that
 * comes back through AudioPlayer. handle is empty, so callers use queryRemote directly and branch
 * on its boolean result.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.models.SpeechMeta;

import operations.rest.models.RemoteQuery;
import operations.rest.sources.IRemoteQuery;

import retrofit.RestAdapter;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.device.audio.AudioPlayer;
import operations.util.Logger;

/**
 * CloudVoiceAction
 * Sends the query to the CloudVoice backend and plays the audio it returns.
 */
public class CloudVoiceAction extends BaseAction
{

    public CloudVoiceAction(Context context, Speaker speaker)
    {
        super(context, speaker);
    }

    @Override
    public void handle(SpeechMeta commandMeta, String command)
    {

    }

    /**
     * Returns true only after a 200 reply whose URL was passed to AudioPlayer. Any other code, or
     * an exception during the request or playback, gives false. The endpoint and the voice value
     * ("male", default "1") are read from preferences on every call. getResponse returns the reply
     * directly, so the call blocks until the server answers.
     */
    public boolean queryRemote (final String query) {

        try {

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Application.getPreferences(getContext()).getString("cloudvoice_endpoint", "http://cloudvoice.example"))
                    .build();

            IRemoteQuery remote = restAdapter.create(IRemoteQuery.class);

            RemoteQuery answer = remote.getResponse(query, Application.getPreferences(getContext()).getString("male", "1"));
            Logger.log("Remote", "Server responded " + answer.getCode());

            if (answer.getCode() != 200) {
                return false;
            }

            try {

                say("Accessing CloudVoice ...", 0, 0);

                Logger.log("Remote", "Server URL " + answer.getUrl());

                AudioPlayer.playUri(getContext(), Uri.parse(answer.getUrl()));

                speak(ActionType.CLOUD_VOICE);

                return true;
            }

            catch (Exception e) {

            }

        } catch (Exception ex) {
        }

        return false;
    }
}
