/*
 * Ad callbacks for the lock screen. A finished load sets adLoaded, which ShowAdRunnable checks
 * before showing, and closing the ad finishes the activity.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import com.google.android.gms.ads.AdListener;

class LockAdListener extends AdListener {
    final LockScreenActivity activity;

    LockAdListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adLoaded = true;
    }

    @Override
    public void onAdClosed() {

        activity.finish();
    }
}
