/*
 * Full-screen promotion pager: an ImageLoadTask fetches a JSON pair of image and target lists,
 * downloads the images into the shared images list and hands that list to an ImagePagerAdapter.
 * The activity's package-visible fields are the state that the task, MarketOpenListener and
 * PagerChangeListener read and write: loadedIndex is the last downloaded image and lastPageIndex
 * the end of the first batch. The first load starts in onCreate; later loads start from
 * PagerChangeListener when the user settles on the last loaded page, and the select button opens
 * the store page for the current item.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Button;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.ads.JsonFetcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@SuppressLint("ShowToast")
public class FullScreenInterstitial extends Activity {

	ImageLoadTask loadTask;
	ImagePagerAdapter adapter;
	ProgressDialog progressDialog;

	ViewPager pager;
	private Button selectButton;

	List<Drawable> images;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * End of the first batch; with 1 the first load fetches images 0 and 1.
	 */
	int lastPageIndex = 1;
	/**
	 * Zero means nothing fetched yet; ImageLoadTask uses it to choose between the first batch and
	 * a single next image.
	 */
	int loadedIndex = 0;

	@SuppressLint("NewApi")
	final void fetchPromoData() {
		try {
			// Permits every operation on the calling thread; here that is the task's background
			// thread, since doInBackground calls this method.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			JSONObject jsonInfo = JsonFetcher.fetchJson("http://promo.example/selfpromo/interstitiallockers.php");
			if (jsonInfo != null) {
				try {
					imgString = jsonInfo.getString(TAG_IMG);
					urlString = jsonInfo.getString(TAG_URL);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The two strings are parallel lists joined by "::": entry i of imgUrls is the
				// image for the page whose store id is entry i of targetUrls, so "a::b" yields two
				// entries.
				imgUrls = imgString.split("::");
				targetUrls = urlString.split("::");
			}

		} catch (Exception e) {
			// Any failure posts a toast to the UI thread and finishes the activity.
			runOnUiThread(new ToastRunnable(this));
			finish();
		}
	}

	String imgString    = "";
	String urlString    = "";
	String[] imgUrls    = null;
	String[] targetUrls = null;

	final static String TAG_IMG = "img";
	final static String TAG_URL = "url";

	void startLoading() {
		setProgressBarIndeterminateVisibility(true);

		progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
		loadTask = new ImageLoadTask(this, this);
		// A new task is created each time because an AsyncTask can run only once; with loadedIndex
		// above zero it fetches just the next image.
		loadTask.execute("");
	}

	public void openMarket(String url) {
		// Opens the store details page for the given id through a VIEW intent with a market: URI.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		images = new ArrayList<>();

		// Loading starts before setContentView, but onPostExecute runs on the UI thread only after
		// onCreate returns, by which time pager below has been assigned.
		loadTask = new ImageLoadTask(this, this);
		setProgressBarIndeterminateVisibility(true);
		progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
		loadTask.execute("");   //load first two images

		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fullscreen_interstitial);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		pager            = (ViewPager) findViewById(R.id.dialog_android_pager);
		selectButton     = (Button)    findViewById(R.id.dialog_android_btn_select);
		selectButton.setOnClickListener(new MarketOpenListener(this));

		// Scroll state changes on the pager drive the loading of further images.
		pager.setOnPageChangeListener(new PagerChangeListener(this));

	}
}
