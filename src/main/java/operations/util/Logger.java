/*
 * Forwards the caller's tag unchanged and writes the message at debug level through log or at
 * verbose level through logVerbose.
 */
package operations.util;

import android.util.Log;

/**
 * The app's log lines, written to the platform log. Messages may be null (callers pass exception
 * messages), so they are logged as "null".
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
