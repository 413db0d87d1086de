package com.brarario.fingerprint.lock.screen.main.ui.settings;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {

    final SettingsActivity activity;

    AdCloseListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void a() {
        activity.interstitialAd.a();
    }

    @Override
    public void c() {
        // Does nothing.
    }
}
