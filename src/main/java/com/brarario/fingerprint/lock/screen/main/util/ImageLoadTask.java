/*
 * Background loader for FullScreenInterstitial: doInBackground downloads images into the
 * activity's list, and onPostExecute, on the UI thread, hides the progress dialog and updates the
 * pager. The first run fetches the promo data and images 0 through lastPageIndex; each later run
 * appends one image after loadedIndex.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, String> {

	Context context;
	final FullScreenInterstitial interstitial;

	public ImageLoadTask(FullScreenInterstitial interstitial, Context context) {
		this.interstitial = interstitial;
		this.context = context;
	}

	protected String loadImages(String... args) {
		if (interstitial.loadedIndex == 0) {
			interstitial.fetchPromoData();    // fetch data of ads

			// With lastPageIndex 1 this loops over i = 0 and 1, leaving loadedIndex at 1 when both
			// downloads succeed.
			for (int i = 0; i <= interstitial.lastPageIndex; i++) {
				try {
					InputStream is = (InputStream) new URL(interstitial.imgUrls[i]).getContent();
					interstitial.images.add(Drawable.createFromStream(is, null));
					is.close();
					interstitial.loadedIndex = i;
				} catch (Exception e) {
					interstitial.finish();
				}
			}
		} else {
			// Stops at the end of the list: with three URLs and loadedIndex 2, the check 3 < 3
			// fails and nothing is fetched.
			if (interstitial.loadedIndex + 1 < interstitial.imgUrls.length) {
				try {
					InputStream is = (InputStream) new URL(interstitial.imgUrls[interstitial.loadedIndex + 1]).getContent();
					interstitial.images.add(Drawable.createFromStream(is, null));
					is.close();
					interstitial.loadedIndex++;
				} catch (Exception e) {
					interstitial.finish();
				}
			}
		}
		return "0";
	}

	protected void onImagesLoaded(String result) {
		interstitial.setProgressBarIndeterminateVisibility(false);
		interstitial.progressDialog.dismiss();
		try {
			Log.e("Loaded",Integer.toString(interstitial.loadedIndex));
			// The adapter is created only when loadedIndex equals lastPageIndex, which happens
			// after the first batch; later runs only notify the existing adapter that the shared
			// list has grown.
			if (interstitial.loadedIndex == interstitial.lastPageIndex) {
				interstitial.adapter = new ImagePagerAdapter(interstitial.getBaseContext(), interstitial.images);
				interstitial.pager.setAdapter(interstitial.adapter);
			}
			interstitial.adapter.notifyDataSetChanged();
		} catch (Exception e) {

			interstitial.finish();

			// Any failure in this block, such as an adapter that was never created, finishes the
			// screen with a long toast.
			Toast.makeText(interstitial.getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
		}


	}

	@Override
	protected String doInBackground(String... args) {
		return loadImages(args);
	}

	@Override
	protected void onPostExecute(String result) {
		onImagesLoaded(result);
	}
}
