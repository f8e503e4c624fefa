/*
 * Shared base for voice command handlers. It holds the context and an optional Speaker, and sends
 * all speech through say, which does nothing when the speaker is null. acknowledge and
 * reportFailure pair a text line with a raw audio clip named from the positive or negative reply
 * arrays. Subclasses may override the reply getters and onActivityResult. The default
 * onActivityResult returns false, which tells the caller the result was not consumed.
 */
package jarvis.action;

import android.content.Context;
import android.content.Intent;

import app.actions.ActionType;
import operations.util.ResourceUtil;
import operations.util.RotationPicker;

public abstract class BaseAction implements CommandHandler {

    private Context context;

    private Speaker speaker = null;

    private String[] positiveReplies = new String[]{
            "very_well", "on_it", "for_anything_sir", "jam_sir"
    };

    private String[] negativeReplies = new String[]{
            "sorry", "uh_oh", "doesnt_seem_right_sir"
    };

    protected Speaker getSpeaker() {
        return speaker;
    }

    public Context getContext() {
        return context;
    }

    public BaseAction(Context context, Speaker speaker) {
        this.context = context;
        this.speaker = speaker;
    }

    public void speak(ActionType type) {
        speaker.speakCue(type);
    }

    public void acknowledge(String text) {

        // A null text picks one of the generic lines. The audio clip is picked separately from the
        // positive replies.
        if (text == null) text = RotationPicker.pickString(new String[]{"On it ..", "Done ...", "Anything for you ..", "Just a minute ..."}, 7);

        say(text, 1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickString(getPositiveReplies(), 8)));

    }

    public void acknowledgeDefault() {
        acknowledge(null);
    }

    public void reportFailure() {
        say(RotationPicker.pickString(new String[]{"Oops .. Didn't happen", "Uh oh ... Can't do that now", "Sorry about that .. Didn't happen right ?"}, 7),
                -1, ResourceUtil.getRawResourceId(getContext(), RotationPicker.pickString(getNegativeReplies(), 8)));
    }

    /**
     * Both values are passed unchanged to the Speaker. Callers in this code use 1, 0 and -1 for
     * volatility.
     */
    public void say(String text, int volatility, int keyResId) {
        if (speaker != null)
            speaker.speakText(text, volatility, keyResId);
    }

    public String[] getPositiveReplies() {
        return positiveReplies;
    }

    public String[] getNegativeReplies() {
        return negativeReplies;
    }

    /**
     * The default consumes no activity results. Subclasses that start activities for a result
     * override this and fall back to it for unknown codes.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    @Override
    protected void finalize() throws Throwable {
        speaker = null;
        super.finalize();
    }

}
