/*
 * Turns a spoken command into a request to the Android clock app. setAlarm joins every digit in
 * the text with parseDigits and shapes them into an hour and minute with formatTime. It then picks
 * a path by keyword: "timer" becomes a countdown in seconds built by parseDuration and sent
 * through startTimer. "at", "for" or "clock" set an alarm at a clock time, and "in" sets one at an
 * offset from now. The Context given to the constructor launches each intent.
 */
package app.voice;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import java.util.Calendar;

import operations.util.Logger;

public class AlarmScheduler {

    private Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    //turns digits such as 730 into 07:30
    private String formatTime(int time) {
        // Only the length decides the format. 730 becomes "0730" and then "07:30", and 1230
        // becomes "12:30". One or two digits, such as 7 or 45, come back with no colon, and
        // setAlarm reads that as a bare hour or count.
        String timeString = Integer.toString(time);
        if (timeString.length() == 3)
            timeString = "0" + timeString;
        if (timeString.length() >= 4) {
            timeString = timeString.substring(0, 2) + ":" + timeString.substring(2);
        }

        return timeString;
    }

    private void startTimer(String message, int length) {
        // EXTRA_LENGTH is in seconds. FLAG_ACTIVITY_NEW_TASK is needed because the context need
        // not be an Activity.
        Intent intent = new Intent(AlarmClock.ACTION_SET_TIMER)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_LENGTH, length)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is sent only when some activity can handle ACTION_SET_TIMER; otherwise
        // nothing happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Fills hours, minutes and seconds (slots 0, 1 and 2) from number-unit pairs, so "1 hour 20
     * minutes" gives {1, 20, 0}. A number with no unit word after it is skipped, and a later pair
     * for the same unit overwrites an earlier one.
     */
    private int[] parseDuration(String message) {
        String[] words = message.split(" ");
        int[] times = new int[]{0, 0, 0};
        if (words != null) {
            for (int i = 0; i < words.length; i++) {
                int time;
                try {
                    time = Integer.parseInt(words[i]);
                } catch (NumberFormatException ex) {
                    continue;
                }
                if (words.length > i + 1) {
                    if (words[i + 1].contains("min"))
                        times[1] = time;
                    else if (words[i + 1].contains("sec"))
                        times[2] = time;
                    else if (words[i + 1].contains("h"))
                        times[0] = time;
                }
            }
        }
        return times;
    }

    /**
     * Joins every digit into one number, so both "7:30" and "7 30" give 730. No digits, or a run
     * too long for an int, gives 0.
     */
    private int parseDigits(String message) {
        int time;
        try {
            time = Integer.parseInt(message.replaceAll("[^0-9]", ""));
        } catch (Exception ex) {
            time = 0;
        }
        return time;
    }

    /**
     * The keywords are substring tests tried in order, so "timer" wins over the others and "in" is
     * reached only when none of the earlier words appear. Returns false when no path ran.
     */
    public boolean setAlarm(String message) {
        boolean handled = false;

        int time = parseDigits(message);
        Logger.log("DT - RAW ", Integer.toString(time));
        String finalValue = formatTime(time);
        // There are two parts (hour, minute) when formatTime inserted a colon, and one part
        // otherwise.
        String sTime[] = finalValue.split(":");

        Calendar calendar = Calendar.getInstance();
        int current = calendar.get(Calendar.HOUR_OF_DAY);
        Logger.log("DT - Processed", finalValue);

        Intent alarmClockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
        alarmClockIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "Jarvis Wakeup Alarm");
        alarmClockIntent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);

        if (message.contains("timer")) {
            int[] dtime = parseDuration(message);
            int duration = dtime[0] * 60 * 60;
            duration += dtime[1] * 60;
            duration += dtime[2];
            startTimer("Jarvis Timer", duration);
            handled = true;
        } else if (message.contains("at") || message.contains("for") || message.contains("clock")) {

            // With no digits, a part of day alone picks a fixed time: morning 07:00, noon 13:00,
            // evening 17:00, night 21:00. Note that "afternoon" also contains "noon".
            if (time == 0 & message.contains("morning")) {
                calendar.set(Calendar.HOUR_OF_DAY, 7);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("noon")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 1);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("evening")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 5);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("night")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 9);
                calendar.set(Calendar.MINUTE, 0);
            } else {
                if (message.contains("noon") || message.contains("evening") || message.contains("night")) {
                    // A spoken part of day moves the hour into the afternoon, so "at 7 in the
                    // evening" gives 19:00, while "at 12 noon" stays 12:00.
                    sTime[0] = Integer.toString(Integer.parseInt(sTime[0]) + (message.contains("noon") && sTime[0].equals("12") ? 0 : 12));
                    finalValue = sTime[0];
                } else if (!message.contains("tomorrow") && !message.contains("morning") && Integer.parseInt(sTime[0]) <= 12 && Integer.parseInt(sTime[0]) <= current) {
                    finalValue = Integer.toString(Integer.parseInt(sTime[0]) + 12);
                    sTime[0] = finalValue;
                }
                // A one- or two-digit value is a whole hour. Calendar is lenient by default, so
                // "12 at night" gives 24, which reads back as 0.
                if (sTime.length == 2) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTime[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(sTime[1]));
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finalValue));
                    calendar.set(Calendar.MINUTE, 0);
                }
            }
            // Hour and minute are read back from the calendar, so any rollover is applied.
            alarmClockIntent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
            alarmClockIntent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
            alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmClockIntent);
            handled = true;

        } else if (message.contains("in")) {
            // This path adds to the current time instead of setting it; only a bare part of day
            // sets the fixed times above.
            if (time == 0 & message.contains("morning")) {
                calendar.set(Calendar.HOUR_OF_DAY, 7);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("noon")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 1);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("evening")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 5);
                calendar.set(Calendar.MINUTE, 0);
            } else if (time == 0 & message.contains("night")) {
                calendar.set(Calendar.HOUR_OF_DAY, 12 + 9);
                calendar.set(Calendar.MINUTE, 0);
            } else {
                if (message.contains("noon") || message.contains("evening") || message.contains("night")) {
                    // Here 12 is always added, even for "12 noon".
                    sTime[0] = Integer.toString(Integer.parseInt(sTime[0]) + 12);
                    finalValue = sTime[0];
                } else if (!message.contains("tomorrow") && Integer.parseInt(sTime[0]) <= 12 && Integer.parseInt(sTime[0]) <= current) {
                    //relative times are not moved to the afternoon
                }
                // "in 1:30" gives "01:30" and adds 1 hour 30 minutes. A shorter value counts hours
                // if the text says "hour", else minutes. add carries past midnight.
                if (sTime.length == 2) {
                    calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(sTime[0]));
                    calendar.add(Calendar.MINUTE, Integer.parseInt(sTime[1]));
                } else {
                    if (message.contains("hour"))
                        calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(finalValue));
                    else
                        calendar.add(Calendar.MINUTE, Integer.parseInt(finalValue));
                }
            }
            alarmClockIntent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
            alarmClockIntent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
            // Only the relative path asks for vibration.
            alarmClockIntent.putExtra(AlarmClock.EXTRA_VIBRATE, true);

            alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmClockIntent);
            handled = true;
        }
        return handled;
    }
}
