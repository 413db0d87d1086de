/*
 * Starts LockScreenActivity each time a screen-off broadcast arrives.
 */
package com.brarario.fingerprint.lock.screen.template.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarario.fingerprint.lock.screen.main.ui.LockScreenActivity;

class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent lockIntent = new Intent(context, LockScreenActivity.class);
		// The context here belongs to the registering service rather than an activity, so starting
		// an activity needs FLAG_ACTIVITY_NEW_TASK.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(lockIntent);
	}
}
