/*
 * Unlock button handler: it only sets unlockRequested, so the next fingerprint scan ends in Access
 * Granted instead of a denial.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.view.View;

class UnlockClickListener implements View.OnClickListener {

    final LockScreenActivity activity;

    UnlockClickListener(LockScreenActivity lockScreenActivity)
    {
        this.activity = lockScreenActivity;
    }
    @Override
    public void onClick(View view) {
        this.activity.unlockRequested = true;
    }
}
