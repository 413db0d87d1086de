/*
 * Ad listener for the settings screen's interstitial: it shows the ad as soon as loading finishes
 * and ignores the ad being closed.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {

    final SettingsActivity activity;

    AdCloseListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        // Does nothing.
    }
}
