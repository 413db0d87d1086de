/*
 * Starts the Interstitial ad activity as soon as it is constructed, but only when forced or when
 * the stored pref_on_ads flag is true.
 */
package com.brarario.fingerprint.lock.screen.ads;

import android.app.Activity;
import android.content.Intent;

import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;

public class AdLauncher {

    public AdLauncher(Activity activity, boolean force) {
        if (force || SharedPrefs.getBoolean(activity, "pref_on_ads"))
            activity.startActivity(new Intent(activity, Interstitial.class));
    }
}
