/*
 * Runs the tutorial on two clocks. onCreate queues every dialogue step on a main-thread Handler at
 * its running delay, while each showNextSlide call moves the image and hint forward by one.
 * slideIndex indexes both imageIds and hintTexts. Back or any pause calls finish, which cancels
 * all queued steps and frees the media player. A TutorialReceiver for call_done broadcasts is
 * registered in the first onStart and removed in onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import operations.device.WakeLockController;
import operations.device.audio.AudioPlayer;
import operations.util.Logger;

/**
 * Timed slide show with spoken dialogue. Reaching the end stores the "tutorial" preference as true
 * and releases the wake lock taken in onCreate; closing the screen earlier releases it too.
 */
public class TutorialActivity extends Activity
{
    Handler handler;
    Animation inAnimation;
    Animation outAnimation;
    ImageSwitcher imageSwitcher;
    Button nextButton;
    TextView hintLabel;
    WakeLockController wakeLockController;
    /**
     * One entry per showNextSlide call; a 0 entry advances the slide without changing the image
     * shown.
     */
    int[] imageIds = {R.drawable.tut_1, 0, R.drawable.tut_2, R.drawable.tut_3,
            R.drawable.tut_4, R.drawable.tut_5,R.drawable.tut_6,R.drawable.tut_7,
            R.drawable.tut_8, R.drawable.tut_9, R.drawable.tut_10};
    /**
     * Paired by position with dialogueDelays; a 0 entry still takes up its delay slot.
     */
    int [] dialogueIds = {R.raw.dialogue_1, R.raw.dialogue_2, R.raw.dialogue_3, R.raw.dialogue_4,
            0, 0, R.raw.dialogue_5, R.raw.dialogue_6, 0, R.raw.dialogue_7, 0, R.raw.dialogue_8};
    /**
     * Gaps in milliseconds between steps, not absolute times. onCreate adds them up, so the steps
     * fire at 0, 3000, 9000, 12000, 13500, 15000, 17500, 21500, 24500, 27500, 30500 and 34500 ms.
     */
    int[] dialogueDelays = {0,3000,6000,3000,1500,1500,2500,4000,3000,3000,3000,4000};
    /**
     * Indexed by slideIndex; an empty entry leaves the previous hint on screen.
     */
    String [] hintTexts = {"You can Tap on the chip to begin a conversation","", "Periodic weather updates",
            "Control media", "", "", "People based reminders", "Voice notifications",
            "Battery, News & Weather updates", "News updates", "Thank you for downloading", ""};
    TutorialReceiver tutorialReceiver;
    /**
     * Index of the next slide to show; showNextSlide reads and then increments it, so it stops at
     * imageIds.length, which is 11.
     */
    int slideIndex = 0;
    /**
     * Moves through dialogueDelays in step with the loop in onCreate.
     */
    int delayIndex = 0;
    MediaPlayer mediaPlayer = null;

    /**
     * Example: with slideIndex 1, the hint is empty so the old one stays, the image id is 0 so the
     * image stays, and slideIndex becomes 2. Once slideIndex reaches 11, this call and every later
     * one take the ending branch.
     */
    final void showNextSlide()
    {
        if(slideIndex >= imageIds.length)
        {
            Application.getPreferences(getApplicationContext()).edit().putBoolean("tutorial", true).commit();
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("Ready!");
            wakeLockController.releaseWakeLock();
        }
        else
        {
            Logger.log("Image tag", Integer.toString(slideIndex));
            if(!hintTexts[slideIndex].equals(""))
                hintLabel.setText(hintTexts[slideIndex]);
            int imageId = imageIds[slideIndex++];
            if(imageId != 0)
                imageSwitcher.setImageResource(imageId);
        }
    }

    @Override
    public void finish()
    {
        // Pending dialogue steps are all dropped so nothing plays after closing. stop or reset can
        // throw IllegalStateException in some player states; it is ignored so that release still
        // runs.
        AudioPlayer.stopPlayback(null);
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null)
        {
            try
            {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            catch (IllegalStateException e)
            {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        // finish runs first, so cleanup happens before the default Back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turorial);

        try
        {
            if(getActionBar() != null)
                getActionBar().hide();
        }
        catch (Exception e)
        {
        }

        wakeLockController = new WakeLockController(this);
        // Wake lock is held from here; onDestroy releases it again.
        wakeLockController.acquireWakeLock();
        nextButton = (Button) findViewById(R.id.next);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imgSwitcher);
        hintLabel = (TextView) findViewById(R.id.lblHint);
        inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);
        imageSwitcher.setFactory(new TutorialViewFactory(this));
        AudioPlayer.stopPlayback(getApplicationContext());
        slideIndex = 0;
        // First image is set while slideIndex stays 0, so the first showNextSlide call shows it
        // again along with its hint.
        imageSwitcher.setImageResource(imageIds[slideIndex]);
        // Main looper, so every queued dialogue step runs on the UI thread.
        handler = new Handler(getMainLooper());
        int delay = 0;
        // Each dialogue step runs after the running total of the delays so far
        for(int soundId : dialogueIds)
        {
            delay += dialogueDelays[delayIndex];
            handler.postDelayed(new TutorialSoundRunnable(this, soundId), delay);
            delayIndex++;
        }

        nextButton.setOnClickListener(new TutorialClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            if(tutorialReceiver!= null)
                unregisterReceiver(tutorialReceiver);
        }
        catch (Exception e)
        {
        }
        wakeLockController.releaseWakeLock();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Any pause, such as switching to another app, ends the tutorial.
        finish();
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        // Registered only once; the null check stops repeated onStart calls from adding a second
        // receiver.
        if(tutorialReceiver == null)
        {
            tutorialReceiver = new TutorialReceiver(this);
            registerReceiver(tutorialReceiver, new TutorialCallDoneFilter(this));
        }
        super.onStart();
    }
}
