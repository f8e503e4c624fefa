/*
 * Media remote screen on the watch: each button sends a fixed spoken-style command to the phone on
 * the /speech path. The play button's icon follows the shared JarvisWear.mediaPlaying flag. State
 * arrives as a broadcast from RemoteDataListenerService that carries an action word, which
 * handleAction turns into icon and flag changes. The receiver is registered in onStart and
 * unregistered in onStop, so updates reach only a started screen.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telronex.jarvispro.R;
import com.telronex.jarvispro.libraries.RemoteDataListenerService;

public class MPControlActivity extends Activity implements View.OnClickListener {

    MediaStatusReceiver mediaReceiver = null;
    /**
     * A null intent is ignored. The kill action clears the flag without touching the icon, so the
     * next onStart shows the play icon.
     */
    final void handleAction(Intent intent) {
        if (intent != null) {
            if ("play".equals(intent.getStringExtra("action"))) {
                showPauseIcon();
            } else if ("pause".equals(intent.getStringExtra("action"))) {
                showPlayIcon();
            } else if ("kill".equals(intent.getStringExtra("action"))) {
                JarvisWear.mediaPlaying = false;
            }
        }
    }

    private void showPlayIcon() {
        JarvisWear.mediaPlaying = false;
        ((ImageView) findViewById(R.id.btnPlay)).setImageResource(R.drawable.ic_stat_av_play_arrow);
    }

    private void showPauseIcon() {
        JarvisWear.mediaPlaying = true;
        ((ImageView)findViewById(R.id.btnPlay)).setImageResource(R.drawable.ic_stat_av_pause);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPrev:
                RemoteDataListenerService.sendMessage("/speech", "play back", this);
                break;
            case R.id.btnPlay:

                // While the flag says playing, the button sends pause, and otherwise it sends
                // resume. The icon is not changed here; it follows the next status broadcast.
                RemoteDataListenerService.sendMessage("/speech", JarvisWear.mediaPlaying ? "pause" : "resume", this);
                break;
            case R.id.btnNext:
                RemoteDataListenerService.sendMessage("/speech", "play next", this);
                break;
            case R.id.btnVolDown:
                RemoteDataListenerService.sendMessage("/speech", "volume down", this);
                break;
            case R.id.btnVolUp:
                RemoteDataListenerService.sendMessage("/speech", "volume up", this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_control);

        findViewById(R.id.btnNext).setOnClickListener(this);
        findViewById(R.id.btnPrev).setOnClickListener(this);
        findViewById(R.id.btnPlay).setOnClickListener(this);
        findViewById(R.id.btnVolDown).setOnClickListener(this);
        findViewById(R.id.btnVolUp).setOnClickListener(this);
        active = true;
    }

    /**
     * Set to true in onCreate and onStart and to false in onStop and onDestroy, so it tracks
     * whether the screen is started.
     */
    public static boolean active = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // One receiver is kept across start and stop cycles and registered on each start, to pair
        // with the unregister in onStop.
        if(mediaReceiver==null) mediaReceiver = new MediaStatusReceiver(this);
        registerReceiver(mediaReceiver, new IntentFilter("com.telronex.jarvis.MEDIA_STATUS_AVAILABLE"));
        // Redraws from the shared flag, because broadcasts sent while the screen was stopped were
        // not received.
        if(JarvisWear.mediaPlaying)
            showPauseIcon();
        else
            showPlayIcon();
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        if(mediaReceiver!=null) unregisterReceiver(mediaReceiver);
    }
}
