/*
 * Thin wrapper over the app's default SharedPreferences. getPref reads a string and gives the
 * empty string for a missing key. putPref stores a value under a type chosen by its runtime class.
 * Both methods fetch the preferences, and putPref the editor, on each call.
 */
package com.brarario.fingerprint.lock.screen.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private Context context;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public String getPref(String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    public void putPref(String key, Object value) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        // Only String, Long, Integer and Boolean values are written, each committed synchronously.
        // Any other type, null included, is silently not stored.
        if (value instanceof String) {
            editor.putString(key, (String) value);
            editor.commit();
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
            editor.commit();
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
            editor.commit();
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
            editor.commit();
        }
    }
}
