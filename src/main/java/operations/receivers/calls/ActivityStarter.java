/*
 * A Runnable that starts the given intent's activity from the given context when run;
 * ReminderCallHelper posts it to the main looper so the reminder dialog opens after a delay.
 */
package operations.receivers.calls;

import android.content.Context;
import android.content.Intent;

final class ActivityStarter implements Runnable {

    final Context context;
    final Intent intent;

    ActivityStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
