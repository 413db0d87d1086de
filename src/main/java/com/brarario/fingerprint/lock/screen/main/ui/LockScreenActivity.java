/*
 * Lock-screen window that simulates a fingerprint scan. Holding the top fingerprint image starts a
 * press animator that steps through fingerprint frames while ScanRunnable counts a "Scanning N%"
 * text. Releasing the finger calls endScan. A tap on the unlock button sets unlockRequested, and
 * after that a scan reports Access Granted and ShowAdRunnable shows an interstitial or dismisses
 * the lock. Without that tap, a scan ends in Access Denied with an optional looping siren and
 * vibration. The listener and runnable classes in this package read and write this activity's
 * package-private fields directly.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.event.AdsLoadedEvent;
import com.brarario.fingerprint.lock.screen.main.util.FontType;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;
import com.brarario.fingerprint.lock.screen.main.util.TextUtil;
import com.brarario.fingerprint.lock.screen.template.base.LockWindowActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LockScreenActivity extends LockWindowActivity implements View.OnTouchListener {
    /**
     * Shared with ScanRunnable, which reposts itself through it every 20 ms, and used by endScan
     * to delay ShowAdRunnable.
     */
    static Handler handler = new Handler();
    AssetManager assets;
    private ImageView backgroundView;
    ImageView fingerprintBottom;
    ImageView fingerprintTop;
    TextView instructionText;
    ValueAnimator pressAnimator;
    /**
     * Percent shown as "Scanning N%". resetScan sets it to 0 and each ScanRunnable tick adds one,
     * so reaching 100 takes about 100 × 20 ms = 2 s.
     */
    int scanProgress;
    /**
     * Stream id returned by the last siren play, kept so the looping sound can be stopped.
     */
    int streamId;
    SoundPool soundPool;
    int sirenSoundId;
    /**
     * Frame stage drawn by advanceFingerFrames. It climbs from 1 to 5 over one press animation and
     * returns to 1 when that animation ends or is cancelled.
     */
    int fingerStage = 1;
    /**
     * Set only by UnlockClickListener and not cleared anywhere here, so once the button is tapped,
     * every later scan is granted.
     */
    boolean unlockRequested = false;
    boolean adLoaded = false;
    boolean pressed = false;
    boolean wrongAttempt = false;
    boolean wrongPlaying = false;
    /**
     * Set when the ad counter passes 5 or when a scan ends without an unlock request.
     * ShowAdRunnable shows the interstitial only when this and adLoaded are both true.
     */
    boolean showAd = false;
    private View rootView;
    private TextView digitalClock;
    private TextView textClock12;
    private TextView dateView;
    private int adCounter;
    private TelephonyManager telephony;
    private DialogTask dataTask;
    InterstitialAd interstitialAd;

    /**
     * The listener is attached before the first load request so that a completed load reaches
     * adLoaded.
     */
    private void setupAds() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Set an AdListener.
        interstitialAd.setAdListener(new LockAdListener(this));

        loadAdRequest();
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void startDialogTask() {

        dataTask = new DialogTask(getApplicationContext());
        dataTask.execute("");
    }


    /**
     * Pre-Lollipop path: up to five streams on the music stream, with the siren loaded from
     * assets. It depends on assets being set first, which createLockView does before calling
     * createSoundPool.
     */
    private void initSoundPool() {
        // support for older api
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        try {
            sirenSoundId = soundPool.load(assets.openFd("siren.ogg"), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initClockViews() {
        digitalClock = (TextView) rootView.findViewById(R.id.digital_clock);
        textClock12 = (TextView) rootView.findViewById(R.id.text_clock_12);
        dateView = (TextView) rootView.findViewById(R.id.date_text_view);


        // Sizes are applied as raw pixels. The AM/PM label gets a quarter of the clock size, e.g.
        // a 160 px clock gives 40 px, and the instruction text shares the date size.
        final float clockTextSize = SharedPrefs.getClockTextSize(getApplicationContext());
        final float dateTextSize = SharedPrefs.getDateTextSize(getApplicationContext());
        final int fontColor = TextUtil.getFontColor(this);

        Log.e("TAG", "CLOCK SIZE" + clockTextSize);
        TextUtil.applyTypeface(this, digitalClock,
                FontType.ROBOTO_THIN);
        TextUtil.applyTypeface(this, textClock12,
                FontType.ROBOTO_LIGHT);
        TextUtil.applyTypeface(this, dateView,
                FontType.ROBOTO_LIGHT);

        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);
        digitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, clockTextSize);
        textClock12.setTextSize(TypedValue.COMPLEX_UNIT_PX, clockTextSize / 4);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize);

        //set same text color
        digitalClock.setTextColor(fontColor);
        textClock12.setTextColor(fontColor);
        dateView.setTextColor(fontColor);
    }

    @Override
    protected View createLockView(android.view.Window window) {
        // Views are looked up before initClockViews, which also resizes instructionText. assets is
        // set before createSoundPool, whose pre-Lollipop path reads it.
        rootView = window.getLayoutInflater().inflate(R.layout.view_lock, (ViewGroup) window.getDecorView(), false);

        backgroundView = (ImageView) rootView.findViewById(R.id.background);
        fingerprintBottom = (ImageView) rootView.findViewById(R.id.fingerprint_image_bottom);
        fingerprintTop = (ImageView) rootView.findViewById(R.id.fingerprint_image_top);
        instructionText = (TextView) rootView.findViewById(R.id.view_lock_instruction_textView);
        instructionText.setTextColor(Color.WHITE);
        TextUtil.applyTypeface(this, instructionText,
                FontType.ROBOTO_LIGHT);


        // Touches on the top fingerprint image drive the entire scan through onTouch.
        fingerprintTop.setOnTouchListener(this);
        Picasso.with(this).load(R.drawable.bg).error(R.drawable.bg).fit().centerCrop().into(backgroundView);

        initClockViews();

        assets = getAssets();
        RelativeLayout unlockBtn = (RelativeLayout) rootView.findViewById(R.id.unlock_button);
        unlockBtn.setOnClickListener(new UnlockClickListener(this));

        initPressAnimator();

        createSoundPool();
        return rootView;
    }

    @Override
    protected void initLockContent() {
    }

    @Override
    protected void handleIntent(final Intent intent) {
    }

    /**
     * Lollipop and newer build the pool with alarm usage and sonification content; older versions
     * use the three-argument constructor.
     */
    public void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            buildSoundPool();
        else
            initSoundPool();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void buildSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();

        sirenSoundId = soundPool.load(this, R.raw.siren, 1);

    }

    /**
     * Counts lock-screen creations in SharedPrefs and arms showAd on every sixth. A stored 5
     * becomes 6, which exceeds 5, so showAd is set and 0 is stored back.
     */
    public void updateAdCounter() {
        Context mContext = getApplicationContext();
        adCounter = SharedPrefs.getIntOrZero(mContext, "pref.ads.counter");

        adCounter++;
        SharedPrefs.putInt(mContext, adCounter, "pref.ads.counter");
        if (adCounter > 5) {
            showAd = true;
            adCounter = 0;
            SharedPrefs.putInt(mContext, adCounter, "pref.ads.counter");
        }
        Log.e("ADS COUNTER", "ADS COUNTER " + adCounter + " SHOW AD: " + showAd);
    }

    /**
     * Runs on finger release, and from the press animator's end when an unlock was requested. With
     * a request, it shows the final frame and posts ShowAdRunnable after 200 ms. Otherwise it arms
     * showAd, clears pressed so ScanRunnable stops at its next tick, and starts the wrong-finger
     * pulse.
     */
    public void endScan() {

        if (unlockRequested) {
            pressed = false;
            instructionText.setText("Access Granted");
            // Cancelling resets fingerStage to 1 through PulseAnimatorListener.
            pressAnimator.cancel();
            fingerprintTop.setImageResource(R.drawable.finger_6);
            handler.postDelayed(new ShowAdRunnable(this), 200);

        } else {
            showAd = true;
            pressed = false;
            startFingerprintPulse();
            pressAnimator.cancel();
            fingerprintBottom.setImageResource(R.drawable.finger_1);
        }
    }

    public void denyAccess() {

        instructionText.setTextColor(Color.RED);
        instructionText.setText("Access Denied");

        // Both switches are read on every denial, so changes in settings apply to the next failed
        // scan.
        final boolean allowSound = SharedPrefs.getBoolean(this, "com.brarario.fingerprint.preferences.lockscreensoundkey");
        final boolean allowVibration = SharedPrefs.getBoolean(this, "com.brarario.fingerprint.preferences.lockscreenvibrationkey");

        // Any earlier siren is stopped first so repeated denials don't stack loops. The loop count
        // of -1 repeats the sound until it is stopped.
        soundPool.stop(streamId);
        if (allowSound)
            streamId = soundPool.play(sirenSoundId, 1, 1, 1, -1, 1f); //loop sound
        if (allowVibration) {
            vibrate();
        }

    }

    public void vibrate() {
        Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // make sure device can vibrate
        if (mVibrator.hasVibrator()) {
            // Starts at once, then alternates 300 ms on and 300 ms off, giving four buzzes over
            // 2.1 s. A repeat index of -1 plays it once.
            long[] pattern = {0, 300, 300, 300, 300, 300, 300, 300};
            mVibrator.vibrate(pattern, -1);
        }
    }


    /**
     * Restarts the percentage at 0 and schedules the first tick 20 ms later. PulseAnimatorListener
     * calls it at each press animation start.
     */
    public void resetScan() {
        this.scanProgress = 0;
        handler.postDelayed(new ScanRunnable(this), 20);
    }

    /**
     * Builds a fresh pulse on each call: 300 ms from 0 to 1, repeated 7 times in reverse, so 8
     * legs take 2.4 s. It is not started while wrongAttempt is set, and only an accepted press
     * clears that flag.
     */
    public void startFingerprintPulse() {
        this.fingerprintBottom.setImageResource(R.drawable.finger_1);
        ValueAnimator fling = ValueAnimator.ofFloat(0, 1);
        fling.setDuration(300);
        fling.setRepeatCount(7);
        fling.setRepeatMode(ValueAnimator.REVERSE);
        fling.addListener(new FingerAnimatorListener(this));
        fling.addUpdateListener(new FingerUpdateListener(this));
        if (!wrongAttempt)
            fling.start();
    }

    /**
     * Five 500 ms runs (repeat count 4), 2.5 s in total, with one fingerprint stage per run.
     * PulseAnimatorListener advances the frames and AlphaUpdateListener fades the top image.
     */
    public void initPressAnimator() {
        pressAnimator = ValueAnimator.ofFloat(0, 1);
        pressAnimator.setDuration(500);
        pressAnimator.setRepeatCount(4);
        pressAnimator.addListener(new PulseAnimatorListener(this));
        pressAnimator.addUpdateListener(new AlphaUpdateListener(this));
    }

    /**
     * Stage 1 changes only the top frame. Stages 2 to 5 fill the bottom image and put the next
     * frame on top, ending at finger_6. Any other stage draws nothing.
     */
    public void advanceFingerFrames() {
        switch (this.fingerStage) {
            case 1: {
                this.fingerprintTop.setImageResource(R.drawable.finger_2);
                break;
            }
            case 2: {
                this.fingerprintBottom.setImageResource(R.drawable.finger_2_full);
                this.fingerprintTop.setImageResource(R.drawable.finger_3);
                break;
            }
            case 3: {
                this.fingerprintBottom.setImageResource(R.drawable.finger_3_full);
                this.fingerprintTop.setImageResource(R.drawable.finger_4);
                break;
            }
            case 4: {
                this.fingerprintBottom.setImageResource(R.drawable.finger_4_full);
                this.fingerprintTop.setImageResource(R.drawable.finger_5);
                break;
            }
            case 5: {
                this.fingerprintBottom.setImageResource(R.drawable.finger_5_full);
                this.fingerprintTop.setImageResource(R.drawable.finger_6);
                break;
            }
            default: {
            }
        }
    }

    @Override
    protected void onTimeChanged() {


        // 0 selects 24-hour display and hides the AM/PM view; any other stored value selects
        // 12-hour display.
        final int timeformat = SharedPrefs.getInt(getApplicationContext(), "com.brarario.fingerprint.preferences.timeformat", 0);
        if (timeformat == 0) { // 24h
            textClock12.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            String time = sdf.format(Calendar.getInstance().getTime());

            digitalClock.setText(time);

        } else { //12 h
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
            String time = sdf.format(Calendar.getInstance().getTime());
            textClock12.setVisibility(View.VISIBLE);

            // Splits the 12-hour text at its first space, e.g. "9:05 PM" gives "9:05" and " PM",
            // with the marker keeping its leading space.
            int space = time.indexOf(' ');
            String timeOnly = time.substring(0, space);
            String amPm = time.substring(space);

            digitalClock.setText(timeOnly);
            textClock12.setText(amPm);


        }
    }

    @Override
    protected void onDateChanged() {
        // Full weekday and month names followed by the day of month, with a trailing space.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d ", Locale.getDefault());
        String date = sdf.format(Calendar.getInstance().getTime());
        dateView.setText(date);
    }

    @Override
    protected void onLockReady() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Registration is needed for onEventMainThread to receive AdsLoadedEvent; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // Starts the background ad-settings refresh, then lets the counter decide showAd for this
        // session, then begins loading the interstitial so it may be ready when a scan is granted.
        startDialogTask();
        updateAdCounter();
        setupAds();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // soundPool is created in createLockView, so releasing it here depends on the lock view
        // having been built.
        soundPool.release();
        super.onDestroy();
    }


    /**
     * Receives AdsLoadedEvent on the main thread but takes no action on it.
     */
    public void onEventMainThread(final AdsLoadedEvent event) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        onTimeChanged();  // to set the correct time
        onDateChanged(); // to set the correct date

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press starts the press animator unless the wrong-finger pulse is still playing. A
        // release always calls endScan, even when the press was ignored. Returning true keeps this
        // view receiving the rest of the gesture.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!wrongPlaying) {
                    wrongAttempt = false;
                    Log.e("LockScreenActivity", "DOWN");
                    pressed = true;
                    pressAnimator.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                endScan();
                Log.e("LockScreenActivity", "UP");
                break;
            default:
                break;
        }
        return true;
    }

}
