/*
 * Robolectric tests for the ad flow against the stub PromoAdsServer. The shared setup launches
 * SettingsActivity for the first run and then opens a lock screen on screen-off. The tests check
 * the stored dialog-ad settings and icon file, the notification and house interstitial shown when
 * settings pauses, ads turning off when the promoted package is installed, and the fetch throttle.
 * The end of a fetch is detected by counting AdsLoadedEvent posts on the default EventBus.
 */
package com.brarario.fingerprint.lock.screen.ads;

import static com.brarario.fingerprint.lock.screen.main.util.FullScreenInterstitialTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.event.AdsLoadedEvent;
import com.brarario.fingerprint.lock.screen.main.ui.LockScreenActivityTest;
import com.brarario.fingerprint.lock.screen.main.ui.settings.SettingsActivity;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.PromoAdsServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The click target expected from the stub server's dialog ad. It is compared with the stored
     * URL, the notification's intent and the intent from the interstitial's click.
     */
    static final String AD_URL = "market://details?id=com.example.promoted.locker&referrer=dialog";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts AdsLoadedEvent deliveries; lockScreen takes a snapshot of it and waits for it to
     * grow.
     */
    int adsLoaded;

    @Before
    public void startServers() throws Exception {
        PromoAdsServer.start();
        // Registering this instance makes EventBus deliver events to onEvent, which it finds by
        // method name and parameter type.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering after each test stops old test instances from counting events in later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(AdsLoadedEvent event) {
        adsLoaded++;
    }

    /** The first run, then the screen turns off and the lock screen refreshes the dialog ad. */
    ActivityController<SettingsActivity> firstRunThenLockScreen() throws Exception {
        // setup runs create, start and resume, so the first-run work is done before the lock
        // screen opens.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        lockScreen();
        return settings;
    }

    void lockScreen() throws Exception {
        int before = adsLoaded;
        LockScreenActivityTest.lockScreen();
        // Blocks until at least one more fetch has finished than before this lock screen; waitFor
        // is borrowed from FullScreenInterstitialTest.
        waitFor(() -> adsLoaded > before);
    }

    Notification notification() {
        // Returns the notification posted with id 8, or null when none was posted.
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(8);
    }

    @Test
    public void lockScreenFetchesAndSavesTheDialogAd() throws Exception {
        firstRunThenLockScreen();
        assertEquals("Try our other locker", SharedPrefs.getString(app, "pref_dads_title"));
        assertEquals("A new lock screen from the same makers", SharedPrefs.getString(app, "pref_dads_text"));
        assertEquals(AD_URL, SharedPrefs.getString(app, "pref_dads_url"));
        assertEquals("http://ads.example/inzynierka/ads/icon.png", SharedPrefs.getString(app, "pref_icon_url"));
        assertTrue(SharedPrefs.getBoolean(app, "pref_on_ads"));
        // The icon is saved to the same path that NotificationAd.show decodes its large icon from.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FingerLock/icon.jpeg").isFile());
    }

    @Test
    public void leavingSettingsShowsTheAdAsNotification() throws Exception {
        // Pausing the returned controller is how the test leaves settings.
        firstRunThenLockScreen().pause();
        Notification notification = notification();
        assertEquals("Try our other locker", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new lock screen from the same makers", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertEquals(AD_URL, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void leavingSettingsShowsHouseInterstitialThatOpensTheAd() throws Exception {
        ActivityController<SettingsActivity> settings = firstRunThenLockScreen();
        // Clears activities started during the first run, such as the tutorial, so the next one
        // read is the one pausing caused.
        shadowOf(settings.get()).clearNextStartedActivities();
        settings.pause();
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Interstitial.class.getName(), intent.getComponent().getClassName());

        Interstitial interstitial = Robolectric.buildActivity(Interstitial.class, intent).setup().get();
        // The image arrives asynchronously, so the test waits for a drawable before checking the
        // progress dialog and clicking.
        waitFor(() -> interstitial.adImageView.getDrawable() != null);
        assertFalse(interstitial.progressDialog.isShowing());
        interstitial.adImageView.performClick();
        assertEquals(AD_URL, shadowOf(interstitial).getNextStartedActivity().getDataString());
        interstitial.findViewById(R.id.interstitial_close).performClick();
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void adsAreOffWhenThePromotedAppIsInstalled() throws Exception {
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.promoted.locker";
        // Installing the package named in AD_URL makes the promoted locker count as present, which
        // must switch pref_on_ads off.
        shadowOf(app.getPackageManager()).installPackage(promoted);
        ActivityController<SettingsActivity> settings = firstRunThenLockScreen();
        assertFalse(SharedPrefs.getBoolean(app, "pref_on_ads"));

        shadowOf(settings.get()).clearNextStartedActivities();
        settings.pause();
        // With ads off, pausing must start no interstitial and post no notification.
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
        assertNull(notification());
    }

    @Test
    public void dialogAdIsFetchedAtMostEvery25Seconds() throws Exception {
        firstRunThenLockScreen();
        // The default of 0 stands for "never fetched", so a positive value proves the first lock
        // screen stored a fetch time.
        long fetched = SharedPrefs.getLong(app, "pref_ads_refresh_time", 0);
        assertTrue(fetched > 0);
        // A second lock screen right away must leave the stored fetch time unchanged and keep the
        // saved title.
        lockScreen();
        assertEquals(fetched, SharedPrefs.getLong(app, "pref_ads_refresh_time", 0));
        assertEquals("Try our other locker", SharedPrefs.getString(app, "pref_dads_title")); // kept, not blanked

        // Example: with fetched = 100000, the stored time becomes 74000, which is older than the
        // 25 s window, so the next lock screen may fetch again.
        SharedPrefs.putLong(app, fetched - 26000, "pref_ads_refresh_time"); // the last fetch was 26 s ago
        lockScreen();
        // A new fetch writes the current time, which is at least fetched; without one the value
        // would still be fetched - 26000 and the check would fail.
        assertTrue(SharedPrefs.getLong(app, "pref_ads_refresh_time", 0) >= fetched);
    }
}
