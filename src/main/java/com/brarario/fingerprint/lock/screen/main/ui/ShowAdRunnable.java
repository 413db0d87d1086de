/*
 * Last step of a granted scan. If an ad is both loaded and due, it shows the interstitial and
 * calls setLocked(true), leaving LockAdListener's close callback to finish the activity. Otherwise
 * it dismisses the lock at once.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

class ShowAdRunnable implements Runnable {
    final LockScreenActivity activity;

    ShowAdRunnable(LockScreenActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.adLoaded && activity.showAd) {
            activity.interstitialAd.show();
            activity.setLocked(true);

        } else {
            activity.dismiss();
        }
    }
}
