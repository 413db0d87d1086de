/*
 * Listener for the wrong-finger pulse animation. At its start it flags the failed attempt, runs
 * denyAccess for the red text, siren and vibration, and shows the red fingerprint frame. At its
 * end it restores the white "Place your finger" prompt and the idle images, and stops the looping
 * siren stream.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.animation.Animator;
import android.graphics.Color;

import com.brarario.fingerprint.lock.screen.R;

class FingerAnimatorListener implements Animator.AnimatorListener {
    final LockScreenActivity activity;

    FingerAnimatorListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While wrongPlaying is true, onTouch ignores new presses. wrongAttempt keeps
        // startFingerprintPulse from starting another pulse until the next accepted press clears
        // it.
        this.activity.wrongPlaying = true;
        this.activity.denyAccess();

        this.activity.wrongAttempt = true;
        this.activity.fingerprintTop.setImageResource(R.drawable.finger_1_wrong);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.wrongPlaying = false;
        this.activity.instructionText.setAlpha(1);
        this.activity.instructionText.setTextColor(Color.WHITE);
        this.activity.instructionText.setText("Place your finger");
        this.activity.fingerprintTop.setImageResource(R.drawable.transparent);
        this.activity.fingerprintBottom.setImageResource(R.drawable.finger_0);
        // The siren was started looping in denyAccess and keeps playing until stopped here or in a
        // later denyAccess.
        this.activity.soundPool.stop(this.activity.streamId);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
