/*
 * Robolectric tests that drive the app through the Phone and Device helpers (say, answer, tap,
 * pump, outside, log) and check what leaves the app: clock-app intents, AlarmManager entries,
 * widget text and screen log lines. The two shadows in @Config adjust widget updates and broadcast
 * delivery so that widget text can be asserted. Times are compared as minutes since midnight
 * through clock and at. Tests that depend on the wall clock accept the expected value computed
 * either before or after the action, so a minute rollover during the call does not fail them.
 */
package com.telronex.jarvispro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.telronex.jarvispro.ui.NotesActivity;
import com.telronex.jarvispro.ui.widget.NotesWidget;
import com.telronex.jarvispro.ui.widget.QuickActivation;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import app.voice.AlarmScheduler;
import operations.database.NotesDatabase;
import operations.device.BackgroundListenerService;
import operations.receivers.AlarmWake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;

/** Wake-up alarms, timers and the power alarm; boot and the periodic wake; the widgets; shake activation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AlarmsWidgetsTest.WidgetHost.class, AlarmsWidgetsTest.WidgetDelivery.class})
public class AlarmsWidgetsTest {
    /** The launcher's widget host: an update for a provider reaches each placed widget (a form Robolectric leaves out). */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Turns a provider-wide update into an update of every widget id Robolectric holds for
            // that provider; without it, text read through getViewFor would not change after such
            // an update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** A broadcast naming a widget provider reaches that provider only (Robolectric gives it to every matching one). */
    @Implements(AppWidgetProvider.class)
    public static class WidgetDelivery extends ShadowBroadcastReceiver {
        @RealObject AppWidgetProvider provider;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            // Broadcasts without an explicit component still reach every provider. A targeted one
            // is passed on only when its class name equals this provider's runtime class, so a
            // NotesWidget update does not reach QuickActivation.
            if (intent.getComponent() == null || intent.getComponent().getClassName().equals(provider.getClass().getName()))
                super.onReceive(context, intent, abort);
        }
    }

    /** Minutes since midnight on the real clock, this many minutes from now. */
    static int clock(int plusMinutes) {
        // add() rolls past midnight, so clock(30) at 23:50 gives 0*60+20 = 20.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, plusMinutes);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    static int at(Intent alarm) {
        // Fails unless the intent is a set-alarm request. A missing extra reads -1: hour 7 with no
        // minutes gives 419, which no test expects.
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        return alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1) * 60 + alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1);
    }

    // The newest intent the app sent outside itself; it throws when none was sent.
    static Intent last(Phone phone) { return phone.outside.get(phone.outside.size() - 1); }

    /** The intent AlarmScheduler sends the clock app for the phrase. */
    static Intent scheduled(String phrase) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Calls AlarmScheduler directly, bypassing speech, and requires success; the clock-app
        // intent is then the next activity Robolectric recorded.
        assertTrue(new AlarmScheduler(app).setAlarm(phrase));
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(int widget, int id) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads the TextView from the view Robolectric inflated for that widget id, so it reflects
        // the latest RemoteViews applied.
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(id)).getText().toString();
    }

    @Test
    public void wakeMeUpAtSevenIsMovedToTheEveningOncePastSeven() throws Exception {
        Phone phone = Phone.returning();
        // The hour is read before speaking. Once 7 o'clock has come, "at 7" means 19:00: at 9 the
        // expected value is 1140, otherwise 420.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertTrue(phone.say("wake me up at 7").contains("Alarm set .."));
        assertEquals((hour >= 7 ? 19 : 7) * 60, at(last(phone)));
    }

    @Test
    public void alarmForSevenTomorrowStaysInTheMorning() throws Exception {
        Phone phone = Phone.returning();
        assertTrue(phone.say("set an alarm for 7 o'clock tomorrow").contains("Alarm set .."));
        // "tomorrow" keeps the hour in the morning even late in the day, so the result is 420.
        assertEquals(7 * 60, at(last(phone)));
    }

    @Test
    public void wakeMeUpInThirtyMinutes() throws Exception {
        Phone phone = Phone.returning();
        // The window check accepts now+30 taken before or after the call. The alarm must also ask
        // the clock app to vibrate.
        int before = clock(30);
        assertTrue(phone.say("wake me up in 30 minutes").contains("Alarm set .."));
        int alarm = at(last(phone));
        assertTrue(alarm == before || alarm == clock(30));
        assertTrue(last(phone).getBooleanExtra(AlarmClock.EXTRA_VIBRATE, false));
    }

    @Test
    public void alarmInOneHourTwentyMinutesIsAddedToNow() throws Exception {
        Phone phone = Phone.returning();
        // 1 hour 20 minutes is 80 minutes, added to the time of the call.
        int before = clock(80);
        assertTrue(phone.say("set an alarm in 1 hour 20 minutes").contains("Alarm set .."));
        int alarm = at(last(phone));
        assertTrue(alarm == before || alarm == clock(80));
    }

    @Test
    public void timerForFiveMinutesGoesToTheClockApp() throws Exception {
        Phone phone = Phone.returning();
        // Without an app answering ACTION_SET_TIMER no timer is sent. Five minutes go out as
        // EXTRA_LENGTH 300 seconds.
        Device.installApp(phone.app, "com.example.clock", "Clock", AlarmClock.ACTION_SET_TIMER);
        assertTrue(phone.say("set a timer for 5 minutes").contains("Alarm set .."));
        assertEquals(AlarmClock.ACTION_SET_TIMER, last(phone).getAction());
        assertEquals(300, last(phone).getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
    }

    @Test
    public void wakeUpWithoutATimeSaysItCouldNot() throws Exception {
        Phone phone = Phone.returning();
        // A wake phrase with no time gets the failure reply and sends nothing outside.
        assertTrue(phone.say("wake me up").contains("Oops, make sure you are setting alarm within 24 hrs? .."));
        assertTrue(phone.outside.isEmpty());
    }

    @Test
    public void powerAlarmIsArmedThenSetOnceWhenPowerComesBack() throws Exception {
        Phone phone = Phone.returning();
        // Arming only posts the cancel notification. The AC plug then sets an alarm one minute
        // ahead and removes notification 6. Unplugging and plugging again adds no second alarm,
        // since the trigger was cleared, so one intent remains.
        assertTrue(phone.say("wake me up when the power comes back").contains("Alarm on power..."));
        assertTrue(phone.log.contains("[notification] Tap to cancel: Alert when connected to Power"));
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = clock(1);
        plug(phone, BatteryManager.BATTERY_PLUGGED_AC);
        int alarm = at(last(phone));
        assertTrue(alarm == before || alarm == clock(1));
        assertNull(shadowOf(notifications).getNotification(6));
        plug(phone, 0);
        plug(phone, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(1, phone.outside.size());
    }

    static void plug(Phone phone, int plugged) {
        // The battery state, at 80% and the given plug type, is set before the broadcast. A plug
        // value of 0 sends the disconnect action, and pump lets queued work run.
        Device.battery(80, plugged);
        phone.app.sendBroadcast(new Intent(plugged == 0 ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
        phone.pump(300);
    }

    @Test
    public void partsOfTheDayGiveTheirHourOrMoveASpokenHour() {
        // "in the morning" gives 420, "the night" 1260, and "7 in the evening" moves 7 to 19:00,
        // 1140.
        assertEquals(7 * 60, at(scheduled("wake me up in the morning")));
        assertEquals(21 * 60, at(scheduled("set an alarm for the night")));
        assertEquals(19 * 60, at(scheduled("set an alarm for 7 in the evening")));
    }

    @Test
    public void spokenDigitsJoinIntoHourAndMinutes() {
        // Separate spoken digits "7 30" join into 7:30, 450.
        assertEquals(7 * 60 + 30, at(scheduled("set an alarm for 7 30 tomorrow")));
    }

    @Test
    public void relativeHoursAreAddedToNow() {
        // Two hours are 120 minutes added to now, checked with the same before/after window.
        int before = clock(120);
        int alarm = at(scheduled("wake me up in 2 hours"));
        assertTrue(alarm == before || alarm == clock(120));
    }

    @Test
    public void timerAddsItsUnitsAndNeedsAClockApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // 1 h 30 min 10 s is 3600+1800+10 = 5410 seconds. With no timer app installed, nothing is
        // started.
        new AlarmScheduler(app).setAlarm("set a timer for 1 hour 30 minutes 10 seconds");
        assertNull(shadowOf(app).getNextStartedActivity());
        Device.installApp(app, "com.example.clock", "Clock", AlarmClock.ACTION_SET_TIMER);
        assertEquals(5410, scheduled("set a timer for 1 hour 30 minutes 10 seconds").getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
    }

    static ShadowAlarmManager alarms(Phone phone) {
        return shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));
    }

    static void boot(Phone phone) {
        // Broadcasting boot completion starts the app's boot handling, and pump lets its posted
        // work finish.
        phone.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        phone.pump(300);
    }

    @Test
    public void bootSchedulesTheSixHourlyWakeAndSaysReady() throws Exception {
        Phone phone = new Phone();
        boot(phone);
        // getNextScheduledAlarm removes the entry from the shadow's list as it reads it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(phone).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Expects an RTC_WAKEUP alarm every six hours whose first trigger is 8:00 today (480
        // minutes), delivering the wakeup action to AlarmWake, with the ready clip played at boot.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, alarm.interval);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.getInstance().get(Calendar.DATE), first.get(Calendar.DATE));
        assertEquals(8 * 60, first.get(Calendar.HOUR_OF_DAY) * 60 + first.get(Calendar.MINUTE));
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.telronex.jarvis.wakeup", wake.getAction());
        assertEquals(AlarmWake.class.getName(), wake.getComponent().getClassName());
        assertTrue(phone.log.contains("[clip] ready_operational"));
    }

    @Test
    public void bootSkipsTheScheduleWhenTodaysWakeHasRun() throws Exception {
        Phone phone = new Phone();
        // Storing today's day of month under alarm_date marks today's wake as done. Boot then
        // schedules nothing but still plays the ready clip.
        Application.getPreferences(phone.app).edit().putInt("alarm_date", Calendar.getInstance().get(Calendar.DATE)).commit();
        boot(phone);
        assertTrue(alarms(phone).getScheduledAlarms().isEmpty());
        assertTrue(phone.log.contains("[clip] ready_operational"));
    }

    @Test
    public void scheduledWakeSetsTheNextWallpaperAndRecordsTheDay() throws Exception {
        Phone phone = new Phone();
        boot(phone);
        // peek leaves the alarm scheduled, so the same repeating entry can be fired twice.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(phone).peekNextScheduledAlarm();
        WallpaperManager wallpaper = WallpaperManager.getInstance(phone.app);
        // The first firing sets wallpaper_1 and records today's date. The second firing advances
        // to wallpaper_2.
        alarms(phone).fireAlarm(alarm);
        phone.pump(300);
        assertTrue(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_1));
        alarm = alarms(phone).peekNextScheduledAlarm();
        assertEquals(Calendar.getInstance().get(Calendar.DATE), Application.getPreferences(phone.app).getInt("alarm_date", -1));
        alarms(phone).fireAlarm(alarm);
        phone.pump(300);
        assertTrue(wallpaper.hasResourceWallpaper(R.drawable.wallpaper_2));
    }

    @Test
    public void notesWidgetCountsTheNotesAndOpensThem() throws Exception {
        Phone phone = Phone.returning();
        // createWidget places a NotesWidget and returns its id. The count is read after back
        // leaves the notes screen.
        int widget = shadowOf(AppWidgetManager.getInstance(phone.app)).createWidget(NotesWidget.class, R.layout.widget_notes);
        phone.say("note buy milk");
        phone.back();
        assertEquals("1", text(widget, R.id.txt_count));
        // since(from, "[screen] ") keeps only screen lines logged after the tap, so exactly
        // NotesActivity must open.
        int from = phone.log.size();
        phone.tap(shadowOf(AppWidgetManager.getInstance(phone.app)).getViewFor(widget).findViewById(R.id.icon));
        assertEquals("NotesActivity\n", phone.since(from, "[screen] "));
    }

    @Test
    public void noteDeletedFromItsPopupLeavesTheListAndTheWidgetCount() throws Exception {
        Phone phone = Phone.returning();
        int widget = shadowOf(AppWidgetManager.getInstance(phone.app)).createWidget(NotesWidget.class, R.layout.widget_notes);
        phone.say("note buy milk");
        phone.back();
        phone.say("note call mom");
        ListView list = phone.top(NotesActivity.class).findViewById(R.id.lstNotes);
        assertEquals("2", text(widget, R.id.txt_count));
        // Position 0 holds the later note, because deleting it leaves "buy milk". Delete is chosen
        // through the popup's own click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuDelete));
        phone.pump(300);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buy milk", new NotesDatabase(phone.app).getNotes().get(0).getNote());
        assertEquals("1", text(widget, R.id.txt_count));
    }

    @Test
    public void quickActivationListensWithoutTheAppAndShowsTheReply() throws Exception {
        Phone phone = new Phone();
        AppWidgetManager manager = AppWidgetManager.getInstance(phone.app);
        int widget = shadowOf(manager).createWidget(QuickActivation.class, R.layout.widget_quick_activation);
        // The widget text goes through idle, after the tap, ready for speech and the spoken reply.
        // After 1000 ms it is idle again, and no screen has been opened.
        assertEquals("Tap here to activate ..", text(widget, R.id.quickAccessText));
        phone.tap(shadowOf(manager).getViewFor(widget).findViewById(R.id.clickablePanel));
        assertEquals("Say command after beep ..", text(widget, R.id.quickAccessText));
        assertNotNull(phone.service(BackgroundListenerService.class));
        shadowOf(phone.listening()).triggerOnReadyForSpeech(new Bundle());
        phone.pump(100);
        assertEquals("Listening ...", text(widget, R.id.quickAccessText));
        phone.answer("battery level");
        assertEquals("Power levels are at 80.0%", text(widget, R.id.quickAccessText));
        phone.pump(1000);
        assertEquals("Tap here to activate ..", text(widget, R.id.quickAccessText));
        assertFalse(phone.log.toString(), phone.log.toString().contains("[screen]"));
    }

    @Test
    public void callFromTheQuickActivationWidgetIsConfirmedAndPlaced() throws Exception {
        Phone phone = new Phone();
        AppWidgetManager manager = AppWidgetManager.getInstance(phone.app);
        int widget = shadowOf(manager).createWidget(QuickActivation.class, R.layout.widget_quick_activation);
        phone.tap(shadowOf(manager).getViewFor(widget).findViewById(R.id.clickablePanel));
        // The call goes through WidgetHelper with the phrase as data and then
        // ConfirmationActivity. After 8000 ms the last intent out dials the contact's number.
        phone.answer("call john");
        phone.pump(8000);
        assertTrue(phone.log.toString().contains("[screen] WidgetHelper {data=call john }"));
        assertTrue(phone.log.toString().contains("[screen] ConfirmationActivity"));
        assertEquals("tel:5550100", phone.outside.get(phone.outside.size() - 1).getData().toString());
    }

    @Test
    public void twoFlicksOpenTheMainScreenListening() throws Exception {
        Phone phone = new Phone();
        // Both preferences are committed before boot so that the boot path reads them.
        Application.getPreferences(phone.app).edit().putBoolean("tutorial", true).putBoolean("enable_shake_activation", true).commit();
        SensorManager sensors = (SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        boot(phone);
        // The second flick adds vertical force (z = 9) and does not count. One more flat flick
        // along x makes two valid ones and opens MainActivity with ACTION_VOICE_COMMAND.
        float[][] flicks = {{15, 0, 0}, {15, 0, 9}};
        for (float[] flick : flicks) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(flick).build());
            phone.pump(100);
        }
        assertNull("a flick with vertical force does not count", phone.top(MainActivity.class));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(flicks[0]).build());
        phone.pump(2000);
        assertEquals(Intent.ACTION_VOICE_COMMAND, phone.top(MainActivity.class).getIntent().getAction());
        assertTrue(phone.answer("battery level").contains("Power levels are at 80"));
    }

    @Test
    public void alarmForTwelveOClockNoonIsAtNoon() throws Exception {
        Phone phone = Phone.returning();
        // "12 o'clock noon" stays 12:00, 720, without being moved by the afternoon rule.
        phone.say("set an alarm for 12 o'clock noon");
        assertEquals(12 * 60, at(last(phone)));
    }

    @Test
    public void wakeMeUpInTheMorningStaysInTheMorning() throws Exception {
        Phone phone = Phone.returning();
        // An hour already past today (from 1 o'clock on) is the one the afternoon rule would move.
        int hour = Math.min(Math.max(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 1), 11);
        phone.say("wake me up at " + hour + " in the morning");
        // The hour is clamped to 1..11, so at 15:00 the phrase uses 11 and at 0:xx it uses 1. "in
        // the morning" must keep it unshifted.
        assertEquals(hour * 60, at(last(phone)));
    }
}
