/*
 * Leaves the tutorial on click by starting MainActivity and then finishing TutorialActivity, so
 * going back does not return to the tutorial.
 */
package com.telronex.jarvispro.ui;

import android.content.Intent;
import android.view.View;

import com.telronex.jarvispro.MainActivity;

class TutorialClickListener implements View.OnClickListener
{
    final TutorialActivity activity;
    
    TutorialClickListener(final TutorialActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MainActivity.class));
        // Finishing after startActivity removes the tutorial from the back stack.
        this.activity.finish();
    }
}
