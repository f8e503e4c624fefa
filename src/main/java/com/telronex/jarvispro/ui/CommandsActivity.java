/*
 * Full-screen list of the assistant's command categories, each a Command built with this activity
 * and shown through CommandAdapter in the order added. It slides in from the bottom and out to the
 * top, hides the action bar, and from the first start holds a receiver for the call-done broadcast
 * until onDestroy. A back press first hides the web browser panel when webOpen is set, and only
 * otherwise leaves.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.CommandAdapter;
import com.telronex.jarvispro.models.Command;

import java.util.ArrayList;
import java.util.List;

public class CommandsActivity extends Activity {

    private List<Command> commands;
    /**
     * Created and registered once on the first onStart and unregistered in onDestroy, so it stays
     * registered across stop and restart.
     */
    CommandsCloseReceiver receiver;
    private boolean webOpen = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    public void onBackPressed() {
        // Hides the browser view and progress bar with the slide-up animation and consumes the
        // press, clearing the flag so the next back press leaves.
        if (webOpen) {
            webOpen = false;
            Animation out = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.hide_from_top);
            findViewById(R.id.webBrowser).startAnimation(out);
            findViewById(R.id.webBrowser).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entrance animation paired with the exit animation set in finish.
        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_news);

        // Failures while hiding the action bar are ignored so the screen still builds.
        try {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        } catch (Exception ignored) {

        }
        commands = new ArrayList<>();
        ListView commandList = (ListView) findViewById(R.id.lstNews);
        // The empty view shows whenever the adapter holds no items.
        commandList.setEmptyView(findViewById(R.id.listViewEmpty));

        // The add order here is the order rows appear in the list.
        commands.add(new WidgetsCommand(this));
        commands.add(new MakeCallsCommand(this));
        commands.add(new PlacesCommand(this));
        commands.add(new SendSmsCommand(this));
        commands.add(new WakeupAlarmCommand(this));
        commands.add(new SpecialAlarmsCommand(this));
        commands.add(new EmergencyLightCommand(this));
        commands.add(new TextNotesCommand(this));
        commands.add(new MediaPlaybackCommand(this));
        commands.add(new ControlDeviceCommand(this));
        commands.add(new WeatherNewsCommand(this));
        commands.add(new QuickAccessCommand(this));
        commands.add(new VoiceNotificationsCommand(this));
        commands.add(new WearCommand(this));
        commands.add(new CloudVoiceCommand(this));
        commands.add(new PeopleReminderCommand(this));
        commands.add(new InternetSearchCommand(this));
        commands.add(new BluetoothCommand(this));
        commands.add(new ThemesCommand(this));
        commands.add(new PremiumIconCommand(this));
        commands.add(new WallpaperCommand(this));

        CommandAdapter adapter = new CommandAdapter(this, commands);
        commandList.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The null check keeps a restart from registering a second receiver.
        if (receiver == null) {
            receiver = new CommandsCloseReceiver(this);
            registerReceiver(receiver,
                    new IntentFilter() {{
                        addAction("com.telronex.call_done");
                    }});
        }
        super.onStart();
    }
}
