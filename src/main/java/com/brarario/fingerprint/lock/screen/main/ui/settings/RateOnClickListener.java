package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button handler that opens this app's store page through a market: URI.
 */
class RateOnClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    RateOnClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "which" is ignored, so any button wired to this listener opens the store.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
