/*
 * One tick of the scan percentage: it raises scanProgress, shows it, and reposts itself every 20
 * ms while the finger stays pressed and 100 isn't reached. When it stops, it shows Access Granted
 * in cyan if an unlock was requested; otherwise it calls denyAccess.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.graphics.Color;

class ScanRunnable implements Runnable {
    final LockScreenActivity activity;

    ScanRunnable(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    public void run() {
        this.activity.scanProgress++;
        this.activity.instructionText.setText("Scanning " + this.activity.scanProgress + "%");
        if (this.activity.scanProgress != 100 && this.activity.pressed) {
            LockScreenActivity.handler.postDelayed(this, 20);
        } else if (this.activity.unlockRequested) {
            this.activity.instructionText.setText("Access Granted");
            this.activity.instructionText.setTextColor(Color.parseColor("#00cde8"));
        } else {
            this.activity.denyAccess();
        }
    }
}
