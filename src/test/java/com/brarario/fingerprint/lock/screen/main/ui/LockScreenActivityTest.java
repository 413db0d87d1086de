/*
 * Robolectric tests for the lock screen that LockScreenService opens on screen-off. They cover the
 * clock and date face, the 24 and 12 hour formats, a scan that is denied with siren and vibration
 * or granted after the unlock control, the ad dialog on the sixth lock screen, and the back key.
 * lockScreen, idle, touch and hold are shared with other test classes. lockScreen needs an earlier
 * first launch so that a LockScreenService start is on record, and it pauses the Choreographer so
 * that animation frames advance only through idle.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.ui.settings.SettingsActivity;
import com.brarario.fingerprint.lock.screen.main.ui.settings.SettingsActivityTest;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;
import com.brarario.fingerprint.lock.screen.template.service.LockScreenService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The screen turns off while the service that the first run started is running. */
    public static LockScreenActivity lockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the recorded start in place, so repeated lockScreen calls in one test find
        // it again.
        Intent service = shadowOf(app).peekNextStartedService();
        // create registers the ScreenOffReceiver, so the broadcast below reaches it.
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class, service).create();
        // Clears earlier starts so the activity read next is the one this broadcast caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle(0) still advances one 4 ms step, which lets the broadcast be delivered.
        idle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Destroying the service unregisters its receiver, so a later screen-off starts nothing
        // unless lockScreen runs again.
        controller.destroy();
        // The activity is built from the intent the receiver produced, flags included.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        ShadowChoreographer.setPaused(true); // animation frames follow idle() from here on
        return activity;
    }

    /** Lets the given time pass on the main looper, a few milliseconds at a time, so that frames are drawn between. */
    public static void idle(long millis) {
        // The loop always runs at least once, in 4 ms steps. idle(0) advances 4 ms, and idle(10)
        // advances 12 ms (4, 8, 12): millis rounded up to a multiple of 4, at least 4.
        long passed = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
            passed += 4;
        } while (passed < millis);
    }

    static void touch(View view, int action) {
        // Down time and event time come from the looper clock, so events line up with time passed
        // through idle.
        long now = SystemClock.uptimeMillis();
        // The touch is at (10, 10) in the view's own coordinates, with no meta keys held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Holds the finger on the print for the given time, then lifts it. */
    static void hold(View finger, long millis) {
        touch(finger, MotionEvent.ACTION_DOWN);
        idle(millis);
        touch(finger, MotionEvent.ACTION_UP);
    }

    static int drawableOf(ImageView view) {
        // Gives the resource id the current drawable was created from, so tests can compare
        // against R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOffOpensLockScreenWhileServiceRuns() {
        SettingsActivityTest.launch();
        shadowOf(app).clearNextStartedActivities();
        // Takes the service start recorded by the first launch, so the service is built from the
        // intent the app actually sent.
        Intent service = shadowOf(app).getNextStartedService();
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class, service).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The flag is needed because a receiver, not an activity, starts the lock screen.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After destroy, a second screen-off must start no activity.
        controller.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void faceShowsClockAndDateInSavedSizesAndFollowsTimeChanges() {
        SettingsActivityTest.launch();
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT is set before the lock screen so the face starts in a known zone; the finally
            // block restores the JVM default for later tests.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            LockScreenActivity activity = lockScreen();
            TextView clock = activity.findViewById(R.id.digital_clock);
            TextView date = activity.findViewById(R.id.date_text_view);
            assertEquals(SharedPrefs.getClockTextSize(activity), clock.getTextSize(), 0.01);
            assertEquals(SharedPrefs.getDateTextSize(activity), date.getTextSize(), 0.01);
            assertEquals(Color.WHITE, clock.getCurrentTextColor());
            // The expected date pattern ends in a space, so the shown date must carry that
            // trailing space too.
            assertEquals(new SimpleDateFormat("EEEE, MMMM d ", Locale.getDefault()).format(new Date()), date.getText().toString());

            // The time-zone broadcast must refresh the clock. The expected HH:mm is formatted in
            // the new default zone, GMT+05:30.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            idle(0);
            assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void clockFollowsTheTimeFormat() {
        SettingsActivityTest.launch();
        LockScreenActivity activity = lockScreen();
        TextView clock = activity.findViewById(R.id.digital_clock);
        TextView amPm = activity.findViewById(R.id.text_clock_12);
        // The default 24 h format shows two-digit hours and minutes and hides the AM/PM view.
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, amPm.getVisibility());

        // Stores 1 (12 h) under the time format key, then opens a fresh lock screen so the value
        // is read again.
        SharedPrefs.putInt(activity, 1, "com.brarario.fingerprint.preferences.timeformat");
        activity = lockScreen();
        clock = activity.findViewById(R.id.digital_clock);
        amPm = activity.findViewById(R.id.text_clock_12);
        // In 12 h form the hour may have one or two digits, for example 9:05 or 11:05.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertTrue(amPm.getText().toString(), amPm.getText().toString().trim().matches("AM|PM"));
        assertEquals(View.VISIBLE, amPm.getVisibility());
        // The AM/PM text is a quarter of the clock size; for example, a 120 px clock gives 30 px.
        assertEquals(SharedPrefs.getClockTextSize(activity) / 4, amPm.getTextSize(), 0.01);
    }

    @Test
    public void releasingWithoutUnlockDeniesWithSirenAndVibration() {
        SettingsActivityTest.launch();
        LockScreenActivity activity = lockScreen();
        ImageView finger = activity.findViewById(R.id.fingerprint_image_top);
        TextView instruction = activity.findViewById(R.id.view_lock_instruction_textView);

        // After 600 ms of holding, the scan is in progress, shown as a percentage and the finger_3
        // frame.
        touch(finger, MotionEvent.ACTION_DOWN);
        idle(600);
        assertTrue(instruction.getText().toString(), instruction.getText().toString().matches("Scanning \\d+%"));
        assertEquals(R.drawable.finger_3, drawableOf(finger));

        // Lifting the finger without having pressed the unlock control ends in denial.
        touch(finger, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals("Access Denied", instruction.getText().toString());
        assertEquals(Color.RED, instruction.getCurrentTextColor());
        assertEquals(R.drawable.finger_1_wrong, drawableOf(finger));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.siren));
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).isVibrating());

        // After another 3000 ms the prompt returns in white and the lock screen is still open.
        idle(3000);
        assertEquals("Place your finger", instruction.getText().toString());
        assertEquals(Color.WHITE, instruction.getCurrentTextColor());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedObeysSoundAndVibrationSwitches() {
        SettingsActivity settings = SettingsActivityTest.launch();
        // Both switches start on after the first run, so each click turns one off.
        settings.findViewById(R.id.settings_enable_sound).performClick();
        settings.findViewById(R.id.settings_enable_vibrations).performClick();
        LockScreenActivity activity = lockScreen();
        hold(activity.fingerprintTop, 100);
        // Gives the denied state time to appear after the finger is lifted.
        idle(100);
        assertEquals("Access Denied", activity.instructionText.getText().toString());
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.siren));
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void unlockControlThenScanGrantsAndCloses() {
        SettingsActivityTest.launch();
        LockScreenActivity activity = lockScreen();
        TextView instruction = activity.findViewById(R.id.view_lock_instruction_textView);

        // The unlock control must be pressed before the scan for the scan to grant access.
        activity.findViewById(R.id.unlock_button).performClick();
        hold(activity.fingerprintTop, 300);
        // "Access Granted" shows right on release, but the activity finishes only after another
        // 300 ms.
        assertEquals("Access Granted", instruction.getText().toString());
        assertFalse(activity.isFinishing());
        idle(300);
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.siren));
    }

    @Test
    public void everySixthLockScreenShowsTheAdAndClosingItCloses() {
        SettingsActivityTest.launch();
        // Six unlocks run in a row. Only the sixth must show an AlertDialog and stay open; the
        // first five finish directly.
        for (int i = 1; i <= 6; i++) {
            // Resets the recorded dialogs so getLatestAlertDialog reports only this round's
            // dialog.
            ShadowDialog.reset();
            ShadowAlertDialog.reset();
            LockScreenActivity activity = lockScreen();
            activity.findViewById(R.id.unlock_button).performClick();
            hold(activity.fingerprintTop, 100);
            idle(300);
            AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("lock screen " + i, i == 6, ad != null);
            assertEquals("lock screen " + i, i != 6, activity.isFinishing());
            if (i == 6) {
                // Exactly one dialog was shown in the sixth round.
                assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
                // Dismissing the ad is what finally closes the lock screen.
                ad.dismiss();
                idle(0);
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void backLeavesTheLockScreenUp() {
        SettingsActivityTest.launch();
        LockScreenActivity activity = lockScreen();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
