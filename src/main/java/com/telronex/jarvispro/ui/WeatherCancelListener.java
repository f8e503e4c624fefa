/*
 * Handles the cancel button of a weather dialog by dismissing the dialog and then finishing
 * WeatherActivity.
 */
package com.telronex.jarvispro.ui;

import android.app.AlertDialog;
import android.view.View;

class WeatherCancelListener implements View.OnClickListener
{
    final WeatherActivity activity;
    final AlertDialog dialog;
    
    WeatherCancelListener(final WeatherActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        // Dismissing first keeps the dialog from outliving the finished activity's window.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
