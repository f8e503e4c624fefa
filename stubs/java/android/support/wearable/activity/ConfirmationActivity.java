// Stand-in for the Wearable support library's ConfirmationActivity
// (android.support.wearable.activity.ConfirmationActivity): shows the message it is started with
// in a view built in code (no animation), then finishes.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_ANIMATION_TYPE = "android.support.wearable.activity.extra.ANIMATION_TYPE";
    public static final String EXTRA_MESSAGE = "android.support.wearable.activity.extra.MESSAGE";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    /** How long the confirmation stays up. */
    private static final long DISPLAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        // EXTRA_ANIMATION_TYPE is never read, so every type looks the same; the library shows a
        // distinct animation for each type.
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(messageView);
        messageView.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, DISPLAY_MILLIS);
    }
}
