/*
 * Maps a spoken settings command to an on or off SpeechMeta by keyword, carries it out through
 * RadioController, and speaks the result. The keyword checks overwrite the incoming meta, so the
 * caller's value is used only when no keyword matches. Flash commands are handed to FlashAction
 * and never reach the switch.
 */
package app.actions;

import android.content.Context;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.command.CommandRouter;
import operations.device.radio.RadioController;

/**
 * SettingsAction
 * Toggles device settings
 */
public class SettingsAction extends BaseAction
{

    /**
     * Created once in the constructor and shared by every toggle this action performs.
     */
    private RadioController radioController;

    public SettingsAction(Context context, Speaker speaker)
    {
        super(context, speaker);
        radioController = new RadioController(context);
    }

    @Override
    public void handle(SpeechMeta commandMeta, String command)
    {

        //Settings toggle
        if (command.contains("wifi")) {

            // Categories are tested in a fixed order, so the first one named wins: "turn on wifi
            // and bluetooth" toggles only wifi. Having "on" or "start" anywhere in the command
            // selects ON; anything else selects OFF.
            commandMeta = command.contains("on") || command.contains("start") ? SpeechMeta.SETTING_WIFI_ON : SpeechMeta.SETTING_WIFI_OFF;

        } else if (command.contains("bluetooth")) {

            commandMeta = command.contains("on") || command.contains("start") ? SpeechMeta.SETTING_BLUETOOTH_ON : SpeechMeta.SETTING_BLUETOOTH_OFF;
        }

        else if (command.contains("data") || command.contains("internet") || command.contains("cellular") || command.contains("3g")) {

            commandMeta = command.contains("on") || command.contains("start") ? SpeechMeta.SETTING_DATA_ON : SpeechMeta.SETTING_DATA_OFF;
        }

        else if (command.contains("location") || command.contains("gps")) {

            // Only the location branch tests "on" as a whole word through containsAnyWord; the
            // other branches use a plain substring check.
            commandMeta = CommandRouter.containsAnyWord(command, "on") || command.contains("start") ? SpeechMeta.SETTING_LOCATION_ON : SpeechMeta.SETTING_LOCATION_OFF;
        }

        else if (command.contains("airplane") || command.contains("flight")) {

            commandMeta = command.contains("on") || command.contains("start") ? SpeechMeta.AIRPLANE_ON : SpeechMeta.AIRPLANE_OFF;
        }

        else if (command.contains("flash") || command.contains("light") || command.contains("torch")) {

            commandMeta = command.contains("on") || command.contains("start") ? SpeechMeta.FLASH_ON : SpeechMeta.FLASH_OFF;

            // A new FlashAction sharing this speaker handles flash from start to finish. Returning
            // here skips the switch, which has no flash cases.
            FlashAction flash = new FlashAction(getContext(), getSpeaker());
            flash.handle(commandMeta, command);
            return;
        }

        // Holds the toggle result for the data, wifi and bluetooth cases, which acknowledge on
        // success and report failure otherwise.
        boolean completed = false;

        // A meta with no case here, reached when no keyword matched, does nothing and says
        // nothing.
        switch (commandMeta) {

            case AIRPLANE_ON:
                // The airplane and location cases do not branch on success. They pass the
                // controller's return value straight into say's second argument, where other calls
                // use the literals 1, 0 and -1.
                say("On it ... ", radioController.setAirplaneMode(true), R.raw.on_it);
                break;

            case AIRPLANE_OFF:
                say("On it ... ", radioController.setAirplaneMode(false), R.raw.on_it);
                break;

            case SETTING_DATA_ON:
                completed = radioController.setMobileDataEnabled(true);
                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;

            case SETTING_DATA_OFF:
                completed = radioController.setMobileDataEnabled(false);
                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;

            case SETTING_LOCATION_ON:

                say("Opening ... ", radioController.setGpsEnabled(true), R.raw.on_it);
                break;

            case SETTING_LOCATION_OFF:
                say("Opening ... ", radioController.setGpsEnabled(false), R.raw.on_it);
                break;

            case SETTING_WIFI_ON:
                completed = radioController.setWifiEnabled(true);

                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;

            case SETTING_WIFI_OFF:

                completed = radioController.setWifiEnabled(false);

                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;

            case SETTING_BLUETOOTH_ON:
                completed = radioController.setBluetoothEnabled(true);
                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;

            case SETTING_BLUETOOTH_OFF:
                completed = radioController.setBluetoothEnabled(false);
                if (completed) acknowledgeDefault();
                else {
                    reportFailure();
                }
                break;
        }
    }
}
