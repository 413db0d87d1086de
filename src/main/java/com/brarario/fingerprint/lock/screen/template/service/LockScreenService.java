/*
 * Unbound service that keeps a ScreenOffReceiver registered for ACTION_SCREEN_OFF from creation to
 * destruction, so the lock screen opens every time the screen goes off while it runs.
 */
package com.brarario.fingerprint.lock.screen.template.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

	private ScreenOffReceiver screenOffReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		screenOffReceiver = new ScreenOffReceiver();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so clients only start and stop it.
		return null;
	}
}
