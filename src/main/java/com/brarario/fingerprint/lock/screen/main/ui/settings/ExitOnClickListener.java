/*
 * Dialog button handler that finishes the settings activity it was given, so choosing the button
 * closes the settings screen.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ExitOnClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
