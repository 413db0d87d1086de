/*
 * Page listener that starts loading more promo images; only scroll state changes are handled, and
 * the other two callbacks do nothing.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final FullScreenInterstitial interstitial;

	PagerChangeListener(FullScreenInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//if last page scrolled,load more images
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			// When a swipe settles and the current item is the last loaded image, the next one is
			// fetched; with images 0 and 1 loaded, settling on page 1 starts a load.
			if (interstitial.loadedIndex == interstitial.pager.getCurrentItem()) {
				interstitial.startLoading();
			}
		}
	}
}
