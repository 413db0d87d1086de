/*
 * Feeds the pulse animator's value into the alpha of both the instruction text and the top
 * fingerprint. With reverse repeats, the two fade in and out together over each 300 ms leg.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.animation.ValueAnimator;

class FingerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LockScreenActivity activity;

    FingerUpdateListener(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        this.activity.instructionText.setAlpha(value);
        this.activity.fingerprintTop.setAlpha(value);
    }
}
