/*
 * Broadcast receiver that, for every broadcast it receives and whatever its action, calls the
 * activity's onTimeChanged and then its onDateChanged.
 */
package com.brarario.fingerprint.lock.screen.template.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {
    final LockWindowActivity activity;

    TimeChangeReceiver(LockWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onTimeChanged();
        activity.onDateChanged();
    }
}
