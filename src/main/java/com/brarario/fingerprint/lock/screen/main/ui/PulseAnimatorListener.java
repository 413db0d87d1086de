/*
 * Steps the fingerprint frames for the press animator. At the start it resets the bottom image,
 * restarts the scan counter and draws stage 1. Each repeat bumps fingerStage and draws the next
 * frame pair, and an end or cancel resets the stage to 1. When the animation ends, an unlock
 * request leads to endScan; otherwise the wrong-finger pulse starts.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.animation.Animator;
import android.util.Log;

import com.brarario.fingerprint.lock.screen.R;

class PulseAnimatorListener implements Animator.AnimatorListener {
    final LockScreenActivity activity;

    PulseAnimatorListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.fingerprintBottom.setImageResource(R.drawable.finger_1);
        this.activity.resetScan();
        this.activity.advanceFingerFrames();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.fingerStage = 1;
        Log.e("LockScreenActivity", "onAnimationEND");
        if (!this.activity.unlockRequested) {

            this.activity.startFingerprintPulse();
        } else {
            this.activity.endScan();

        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.e("LockScreenActivity", "onAnimationCancel");
        this.activity.fingerStage = 1;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // With a repeat count of 4, this reaches 5 on the last run, the highest stage
        // advanceFingerFrames draws.
        this.activity.fingerStage++;
        Log.e("LockScreenActivity", "onAnimationEnd: " + this.activity.fingerStage);
        this.activity.advanceFingerFrames();
    }
}
