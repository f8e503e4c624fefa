/*
 * Acts as a tap on btnSpeak by passing that view to the activity's onClick. Any exception it
 * throws is caught and dropped.
 */
package com.telronex.jarvispro;

class SpeakButtonRunnable implements Runnable {
    final MainActivity mainActivity;

    SpeakButtonRunnable(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        try {
            this.mainActivity.onClick(this.mainActivity.findViewById(R.id.btnSpeak));
        } catch (Exception e) {
        }
    }
}
