/*
 * A click handler for nested settings screens that copies the settings window's background onto
 * the nested screen's dialog.
 */
package com.telronex.jarvispro;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;

class PreferenceDialogClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    PreferenceDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The nested screen has already opened its dialog; it takes the settings window's
        // background so its list shows as the main screen does.
        Dialog dialog = ((PreferenceScreen) preference).getDialog();
        Drawable background = activity.getWindow().getDecorView().getBackground();
        if (dialog != null && background != null && background.getConstantState() != null) {
            // newDrawable gives the dialog its own instance from the shared constant state, so the
            // two windows do not share one Drawable. A missing dialog, background or constant
            // state leaves the dialog's default look.
            dialog.getWindow().getDecorView().setBackground(background.getConstantState().newDrawable());
        }
        // Not consumed, so the click goes on to the usual handling.
        return false;
    }
}
