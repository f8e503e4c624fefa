/*
 * Switches the flash on for FLASH_ON and off for FLASH_OFF, always after a generic spoken
 * acknowledgement. Turning it off also says so. Other speech types get only the acknowledgement.
 */
package app.actions;

import android.content.Context;

import com.telronex.jarvispro.models.SpeechMeta;

import jarvis.action.BaseAction;
import jarvis.action.Speaker;
import operations.device.flash.FlashLauncher;

public class FlashAction extends BaseAction {

    public FlashAction(Context context, Speaker speaker) {
        super(context, speaker);
    }

    @Override
    public void handle(SpeechMeta meta, String command) {

        acknowledgeDefault();

        switch (meta) {
            case FLASH_ON:
                FlashLauncher.startFlash(getContext());
                break;
            case FLASH_OFF:
                say("Turning off flash ...", 1, 0);
                FlashLauncher.stopFlash();
                break;
        }

    }

}
