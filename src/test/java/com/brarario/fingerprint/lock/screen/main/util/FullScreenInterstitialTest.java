/*
 * Robolectric tests for the promo gallery reached from the settings screen's other-lockers item,
 * run against the local stub promo server started before each test. Each test launches settings,
 * clicks that item and builds FullScreenInterstitial from the intent the click started. It then
 * polls with waitFor until the gallery's background loading reaches the state under test: two
 * pages at first, a third after paging, or a finishing activity and a connection toast when the
 * server is down.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.ui.LockScreenActivityTest;
import com.brarario.fingerprint.lock.screen.main.ui.settings.SettingsActivity;
import com.brarario.fingerprint.lock.screen.main.ui.settings.SettingsActivityTest;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PromoAdsServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenInterstitialTest {

    /**
     * start() returns at once if the server is already running, so calling it before every test
     * keeps one server and restarts it after a test has stopped it.
     */
    @Before
    public void startServers() throws Exception {
        PromoAdsServer.start();
    }

    /** Waits, running the main looper, until the background work has given what is asked. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep, so a condition that is never met fails the
        // assertion below after about ten seconds instead of hanging.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            LockScreenActivityTest.idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    FullScreenInterstitial openOtherLockers() {
        SettingsActivity settings = SettingsActivityTest.launch();
        // Drops activities started while settings launched, so the next step reads the one started
        // by the click.
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.settings_lockscreen_other_lockers_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(FullScreenInterstitial.class, intent).setup().get();
    }

    String storePageOfSelected(FullScreenInterstitial gallery) {
        gallery.findViewById(R.id.dialog_android_btn_select).performClick();
        return shadowOf(gallery).getNextStartedActivity().getDataString();
    }

    @Test
    public void otherLockersShowsTwoPromosAndSelectOpensTheirStorePage() throws Exception {
        FullScreenInterstitial gallery = openOtherLockers();
        waitFor(() -> gallery.adapter != null);
        assertEquals(2, gallery.adapter.getCount());
        assertEquals("market://details?id=com.example.locker.blue", storePageOfSelected(gallery));
    }

    @Test
    public void pagingOnLoadsTheNextImage() throws Exception {
        FullScreenInterstitial gallery = openOtherLockers();
        waitFor(() -> gallery.adapter != null);
        // Reaching the second page is expected to load one more promo, taking the count from 2 to
        // 3.
        gallery.pager.setCurrentItem(1, true);
        waitFor(() -> gallery.adapter.getCount() == 3);
        gallery.pager.setCurrentItem(2, true);
        assertEquals("market://details?id=com.example.locker.purple", storePageOfSelected(gallery));
    }

    @Test
    public void withoutServerToastsAndCloses() throws Exception {
        PromoAdsServer.stop();
        FullScreenInterstitial gallery = openOtherLockers();
        waitFor(gallery::isFinishing);
        waitFor(() -> "Problem with Internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
