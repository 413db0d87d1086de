/*
 * Select button handler: opens the store page whose id sits in targetUrls at the pager's current
 * position, the entry paired with the image shown.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.view.View;

class MarketOpenListener implements View.OnClickListener {

	final FullScreenInterstitial interstitial;

	MarketOpenListener(FullScreenInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onClick(View view) {
		interstitial.openMarket(interstitial.targetUrls[interstitial.pager.getCurrentItem()]);
	}
}
