/*
 * Robolectric tests for the settings screen that the launcher opens. They cover its banner and
 * opening ad dialog, and the first-run work: clock size fitted to the width, all switches on,
 * LockScreenService and tutorial started once. They also cover each settings row, the time format
 * dialog, and the rate prompt on back. launch is shared with other test classes and asserts that
 * the manifest's launch entry is SettingsActivity before building it.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.util.FontType;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;
import com.brarario.fingerprint.lock.screen.main.util.TextUtil;
import com.brarario.fingerprint.lock.screen.template.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Preference keys read directly to confirm what each switch stored.
     */
    static final String ACTIVE = "com.brarario.fingerprint.preferences.lockscreenactivekey";
    static final String SOUND = "com.brarario.fingerprint.preferences.lockscreensoundkey";
    static final String VIBRATION = "com.brarario.fingerprint.preferences.lockscreenvibrationkey";

    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does. */
    public static SettingsActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensSettingsWithBannerAndInterstitial() {
        SettingsActivity activity = launch();
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        // The ad dialog opened at launch carries the message "Ad".
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstRunMeasuresClockTurnsAllOnStartsServiceAndTutorialOnce() {
        SettingsActivity activity = launch();
        // In Roboto Thin, 88:88 at the saved clock size is just wider than the measured limit, yet
        // fits at two units less. For example, with a 505 px limit, 510 px at size 102 and 500 px
        // at size 100 would pass.
        Paint paint = new Paint();
        paint.setTypeface(TextUtil.createTypeface(activity, FontType.ROBOTO_THIN));
        paint.setTextSize(SharedPrefs.getClockTextSize(activity));
        int maxWidth = TextUtil.getWidthFraction(activity, 0.7f);
        assertTrue(paint.measureText("88:88") > maxWidth);
        paint.setTextSize(SharedPrefs.getClockTextSize(activity) - 2);
        assertTrue(paint.measureText("88:88") <= maxWidth);
        // The saved date text size must be at least 22.
        assertTrue(SharedPrefs.getDateTextSize(activity) >= 22);

        assertTrue(SharedPrefs.getBoolean(activity, ACTIVE) && SharedPrefs.getBoolean(activity, SOUND)
                && SharedPrefs.getBoolean(activity, VIBRATION));
        // The first launch records one service start and one tutorial start.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new activity instance must start neither, so the first-run work does not repeat.
        SettingsActivity second = launch();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tutorialRowOpensTutorialAndCloseClosesIt() {
        SettingsActivity activity = launch();
        // Drops the tutorial started by the first run so the row's own start can be read.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.settings_tutorial_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.close).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void lockScreenRowStopsAndStartsTheService() {
        SettingsActivity activity = launch();
        // Drops the first-run service start so that the next start read is the one from the second
        // click.
        shadowOf(app).clearStartedServices();
        CompoundButton lockSwitch = activity.findViewById(R.id.settings_lockscreen_active_switch_compat);

        // Clicking the row, not the switch, turns off the switch and the stored key and stops the
        // service; a second click reverses all three.
        activity.findViewById(R.id.settings_lockscreen_active_layout).performClick();
        assertFalse(lockSwitch.isChecked());
        assertFalse(SharedPrefs.getBoolean(activity, ACTIVE));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.settings_lockscreen_active_layout).performClick();
        assertTrue(lockSwitch.isChecked());
        assertTrue(SharedPrefs.getBoolean(activity, ACTIVE));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void soundRowFlipsItsSwitchAndKey() {
        SettingsActivity activity = launch();
        // The first run left sound on, so one click on the row turns it off.
        activity.findViewById(R.id.settings_enable_sound).performClick();
        assertFalse(((CompoundButton) activity.findViewById(R.id.settings_lockscreen_enable_sound)).isChecked());
        assertFalse(SharedPrefs.getBoolean(activity, SOUND));
    }

    @Test
    public void vibrationRowFlipsItsSwitchAndKey() {
        SettingsActivity activity = launch();
        activity.findViewById(R.id.settings_enable_vibrations).performClick();
        assertFalse(((CompoundButton) activity.findViewById(R.id.settings_lockscreen_enable_vibrations)).isChecked());
        assertFalse(SharedPrefs.getBoolean(activity, VIBRATION));
    }

    @Test
    public void timeFormatRowSavesTheChosenFormat() {
        SettingsActivity activity = launch();
        activity.findViewById(R.id.settings_time_format_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time format", shadowOf(dialog).getTitle().toString());
        // Item 0 is 24 h and item 1 is 12 h; the chosen index is what gets stored.
        assertEquals("24 h", shadowOf(dialog).getItems()[0].toString());
        assertEquals("12 h", shadowOf(dialog).getItems()[1].toString());

        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, SharedPrefs.getInt(activity, "com.brarario.fingerprint.preferences.timeformat", 0));
        // Picking an item also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksToRateThenOpensStoreOrCloses() {
        SettingsActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();
        // Back opens the rate prompt instead of leaving straight away.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the store intent started by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link has the same form RateOnClickListener builds from the package name.
        assertEquals("market://details?id=com.brarario.fingerprint.lock.screen", store.getDataString());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Choosing the negative button finishes the settings activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
