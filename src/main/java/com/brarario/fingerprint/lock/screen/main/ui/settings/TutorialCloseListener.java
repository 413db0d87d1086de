/*
 * Click handler that finishes the tutorial activity it holds; that activity attaches it to its
 * close view.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialCloseListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
