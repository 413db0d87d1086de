/*
 * Settings screen for the lock screen feature: it reads stored boolean preferences through
 * SharedPrefs into three switches, and each row click flips a switch, writes the new value back
 * and, for the main switch, starts or stops LockScreenService. On the first run it measures clock
 * and date text sizes, stores the active, vibration and sound keys as true, starts the service and
 * opens the tutorial. It also loads a banner ad and an interstitial that AdCloseListener shows
 * once loaded, answers Back with a rating dialog instead of closing, and launches further ad
 * helpers each time it is paused.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.ads.AdLauncher;
import com.brarario.fingerprint.lock.screen.ads.NotificationAd;
import com.brarario.fingerprint.lock.screen.main.util.FontType;
import com.brarario.fingerprint.lock.screen.main.util.FullScreenInterstitial;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;
import com.brarario.fingerprint.lock.screen.main.util.TextUtil;
import com.brarario.fingerprint.lock.screen.template.util.ActivityLauncher;
import com.brarario.fingerprint.lock.screen.template.service.LockScreenService;

@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

	// views
	private SwitchCompat lockScreenSwitch, soundSwitch, vibrationSwitch;

	// variables
	private boolean firstTime;

	// ads
	InterstitialAd interstitialAd;

	/**
	 * Show ads view
	 */
	private void loadAdView() {
		// The banner view comes from the layout, so this needs setContentView to have run first,
		// which onCreate does before calling here.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Init and load interstitial ad
	 */
	private void initInterstitialAd() {
		// The listener is attached before the first load, so AdCloseListener.onAdLoaded, which
		// shows the ad, fires for this load; the field is package-visible because that listener
		// reads it.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdCloseListener(this));
		loadInterstitialAd();
	}

	/**
	 * Builds a fresh request on every call; in the shown code only initInterstitialAd calls it.
	 */
	private void loadInterstitialAd() {
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Settings for first time when run
	 */
	private void showFirstTimeSetup() {
		// apply text size of clock
		setClockTextSizes();
		// The field is cleared first so the stored first-run flag becomes false and the next
		// onCreate skips this setup.
		firstTime = false;

		// set first time as false
		SharedPrefs.putBoolean(getApplicationContext(), firstTime, "com.brarario.fingerprint.preferences.firsttime");
		// Defaults for a fresh install; onCreate reads these keys right after this method returns,
		// so the switches show them.
		SharedPrefs.putBoolean(getApplicationContext(), true, "com.brarario.fingerprint.preferences.lockscreenactivekey");
		SharedPrefs.putBoolean(getApplicationContext(), true, "com.brarario.fingerprint.preferences.lockscreenvibrationkey");
		SharedPrefs.putBoolean(getApplicationContext(), true, "com.brarario.fingerprint.preferences.lockscreensoundkey");

		// start the lock screen
		ActivityLauncher.startService(LockScreenService.class, getApplicationContext());
		// onCreate sets this switch again from the stored active key a moment later, which now
		// holds true, so both agree.
		lockScreenSwitch.setChecked(true);

		// The tutorial opens on top of settings, which stays in the back stack and is shown again
		// when the tutorial finishes.
		startActivity(new Intent(SettingsActivity.this, TutorialActivity.class));
	}

	/**
	 * Measures and sets up the final size of clock
	 */
	private void setClockTextSizes() {
		// set clock
		float clockSize = TextUtil.measureTextSize(this, "88:88", TextUtil.createTypeface(this, FontType.ROBOTO_THIN), 0.7f);
		// Each sample string must grow wider than a share of the screen: the clock sample in the
		// thin font 70%, the date sample in the light font 65%; on a 1080 px wide screen those
		// limits are 756 and 702 px.
		float dateSize = TextUtil.measureTextSize(this, "MMM MMM 30 MM 88  C", TextUtil.createTypeface(this, FontType.ROBOTO_LIGHT), 0.65f);

		SharedPrefs.setClockTextSize(getApplicationContext(), clockSize);
		// Logs the measured clock size at error level under the SETTINGS tag.
		Log.e("SETTINGS", "CLOCK: " + clockSize);
		SharedPrefs.setDateTextSize(getApplicationContext(), dateSize);
	}

	@Override
	public void onClick(View v) {
		// Clicks come from the row layouts registered in onCreate, not from the switches, so each
		// case toggles its switch by hand; ids not listed do nothing.
		switch (v.getId()) {

			// Check other lock screen lockers
			case R.id.settings_lockscreen_other_lockers_layout: {
				startActivity(new Intent(SettingsActivity.this, FullScreenInterstitial.class));
				break;
			}

			// Turn off/on lock screen feature
			case R.id.settings_lockscreen_active_layout: {
				// The switch is read before it is flipped, so isChecked is the old state: the
				// preference stores the new state and the service is stopped when it was on and
				// started when it was off.
				boolean isChecked = lockScreenSwitch.isChecked();
				lockScreenSwitch.setChecked(!isChecked);

				// enable sharedprefs
				SharedPrefs.putBoolean(getApplicationContext(), (!isChecked), "com.brarario.fingerprint.preferences.lockscreenactivekey");

				// switch ON/OFF
				if (isChecked)
					ActivityLauncher.stopService(LockScreenService.class, getApplicationContext());
				else
					ActivityLauncher.startService(LockScreenService.class, getApplicationContext());
				break;
			}

			// enable sound feature
			case R.id.settings_enable_sound: {
				// set switch and sharedprefs
				boolean isChecked = soundSwitch.isChecked();
				// Same toggle pattern as the lock screen row, with no service to start or stop.
				soundSwitch.setChecked(!isChecked);
				SharedPrefs.putBoolean(getApplicationContext(), (!isChecked), "com.brarario.fingerprint.preferences.lockscreensoundkey");
				break;
			}

			// Enable vibration feature
			case R.id.settings_enable_vibrations: {
				boolean isChecked = vibrationSwitch.isChecked();
				vibrationSwitch.setChecked(!isChecked);
				SharedPrefs.putBoolean(getApplicationContext(), (!isChecked), "com.brarario.fingerprint.preferences.lockscreenvibrationkey");
				break;
			}

			// Choose time format
			case R.id.settings_time_format_layout: {
				// The saved index, 0 when absent, preselects the matching entry of
				// time_format_array; TimeFormatSelectListener writes the chosen position under
				// this same key.
				int index = SharedPrefs.getInt(getApplicationContext(), "com.brarario.fingerprint.preferences.timeformat", 0);
				new MaterialDialog.Builder(SettingsActivity.this)
						.title(R.string.time_format)
						.autoDismiss(true)
						.items(R.array.time_format_array)
						.itemsCallbackSingleChoice(index, new TimeFormatSelectListener(this))
						.show();
				break;
			}

			// Show tutorial
			case R.id.settings_tutorial_layout: {
				startActivity(new Intent(SettingsActivity.this, TutorialActivity.class));
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_settings);

		// switch elements
		lockScreenSwitch = (SwitchCompat) findViewById(R.id.settings_lockscreen_active_switch_compat);
		soundSwitch = (SwitchCompat) findViewById(R.id.settings_lockscreen_enable_sound);
		vibrationSwitch = (SwitchCompat) findViewById(R.id.settings_lockscreen_enable_vibrations);
		// These two switches are set here with a false default and again below with a true
		// default; the later calls decide what the user sees.
		vibrationSwitch.setChecked(SharedPrefs.getBoolean(this, "com.brarario.fingerprint.preferences.lockscreenvibrationkey"));
		soundSwitch.setChecked(SharedPrefs.getBoolean(this, "com.brarario.fingerprint.preferences.lockscreensoundkey"));


		// set listeners
		findViewById(R.id.settings_lockscreen_other_lockers_layout).setOnClickListener(this);
		findViewById(R.id.settings_lockscreen_active_layout).setOnClickListener(this);
		findViewById(R.id.settings_enable_sound).setOnClickListener(this);
		findViewById(R.id.settings_time_format_layout).setOnClickListener(this);
		findViewById(R.id.settings_enable_vibrations).setOnClickListener(this);
		findViewById(R.id.settings_tutorial_layout).setOnClickListener(this);

		// get info if it's first time or not
		firstTime = SharedPrefs.getBooleanOrDefault(getApplicationContext(), "com.brarario.fingerprint.preferences.firsttime", true);
		// A missing first-run flag counts as true, so a fresh install runs the setup, which also
		// stores the flag as false.
		if (firstTime)
			showFirstTimeSetup();

		// Read after any first-run setup so it sees the true value that setup has just stored.
		boolean isActive = SharedPrefs.getBooleanOrDefault(getApplicationContext(), "com.brarario.fingerprint.preferences.lockscreenactivekey", false);
		lockScreenSwitch.setChecked(isActive);

		vibrationSwitch.setChecked(SharedPrefs.getBooleanOrDefault(getApplicationContext(), "com.brarario.fingerprint.preferences.lockscreenvibrationkey", true));
		soundSwitch.setChecked(SharedPrefs.getBooleanOrDefault(getApplicationContext(), "com.brarario.fingerprint.preferences.lockscreensoundkey", true));

		// add ad-view
		loadAdView();

		// interstitial
		initInterstitialAd();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back always shows the rating dialog and consumes the event; leaving goes through
			// that dialog's buttons. Other keys return false, reporting them as not handled here.
			case KeyEvent.KEYCODE_BACK: {
				Dialog rateDialog = createRateDialog();
				rateDialog.show();
				return true;
			}
		}
		return false;
	}

	/**
	 * Create Rate Dialog
	 *
	 * @return alert dialog
	 */
	public Dialog createRateDialog() {
		// The positive button goes to RateOnClickListener; the negative one finishes the activity
		// through ExitOnClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you like iOS9 Lock Screen? Make developers happy and rate it! :)")
				.setPositiveButton("rate", new RateOnClickListener(
						this))
				.setNegativeButton("later", new ExitOnClickListener(this));
		return builder.create();
	}

	@Override
	public void onPause() {
		// Every pause, including leaving for the tutorial or the promo screen, constructs an
		// AdLauncher for this activity and shows a NotificationAd with 8 as its argument.
		super.onPause();
        new AdLauncher(this, false);
        new NotificationAd().show(getBaseContext(), 8);
	}
}
