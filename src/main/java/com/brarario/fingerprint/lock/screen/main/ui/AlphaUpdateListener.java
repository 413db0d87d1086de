/*
 * Copies each frame's animated float into the alpha of the activity's top fingerprint image, so
 * the press animator's 0-to-1 runs fade that image in.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LockScreenActivity activity;

    AlphaUpdateListener(LockScreenActivity lockScreenActivity) {

        activity = lockScreenActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.fingerprintTop.setAlpha((float) animation.getAnimatedValue());
    }
}
