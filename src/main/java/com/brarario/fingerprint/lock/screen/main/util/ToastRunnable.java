/*
 * Runnable that shows a long "Problem with Internet connection" toast, using the application
 * context of the held FullScreenInterstitial.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final FullScreenInterstitial interstitial;

	ToastRunnable(FullScreenInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	public void run() {
		Toast.makeText(interstitial.getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
	}
}
