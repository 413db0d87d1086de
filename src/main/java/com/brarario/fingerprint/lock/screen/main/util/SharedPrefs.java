/*
 * Static helpers over one private SharedPreferences file whose name is the common prefix of the
 * keys. Each getter opens the file and returns the stored value or a default; each setter writes
 * one key and commits synchronously, so the value is on disk when the call returns. Setters take
 * the value before the key. The clock and date size pairs use fixed keys; the other helpers take
 * any key.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SharedPrefs {

	// ----------- GET OR SET METHODS FOR CLOCK TEXT SIZE --------------
	public static float getClockTextSize(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		// 0 means no size has been measured yet; SettingsActivity stores one on first run.
		return preferences.getFloat("com.brarario.fingerprint.preferences.clocktextsize", 0);
	}

	@SuppressLint("CommitPrefEdits")
	public static void setClockTextSize(Context mContext, float size) {
		SharedPreferences preferences = mContext.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat("com.brarario.fingerprint.preferences.clocktextsize", size);
		// commit blocks until the write finishes, and its boolean result is not used.
		editor.commit();
	}

	// ----------- GET OR SET METHODS FOR DATE TEXT SIZE --------------
	public static float getDateTextSize(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		return preferences.getFloat("com.brarario.fingerprint.preferences.datetextsize", 0);
	}

	@SuppressLint("CommitPrefEdits")
	public static void setDateTextSize(Context mContext, float size) {
		SharedPreferences preferences = mContext.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat("com.brarario.fingerprint.preferences.datetextsize", size);
		editor.commit();
	}

	// ----------- GET OR SET INT METHODS --------------

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		// The caller chooses the value returned for a missing key, as the time format dialog does
		// with 0.
		return preferences.getInt(key, defaultValue);
	}

	public static int getIntOrZero(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		// Same as getInt with a default of 0; TextUtil.getFontColor relies on that 0 to pick
		// white.
		return preferences.getInt(key, 0);
	}

	/**
	 * The argument order is value, then key, the reverse of getInt.
	 */
	public static void putInt(Context context, int value, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// ----------- GET OR SET LONG METHODS --------------

	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		// The caller chooses the value returned for a missing key.
		return preferences.getLong(key, defaultValue);
	}

	@SuppressLint("CommitPrefEdits")
	public static void putLong(Context context, long value, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	// ----------- GET OR SET STRING METHODS --------------
	@SuppressLint("CommitPrefEdits")
	public static void putString(Context context, String value, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	// ----------- GET OR SET BOOLEAN METHODS --------------

	public static void putBoolean(Context context, boolean value, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		// Missing keys read as false; getBooleanOrDefault lets callers such as the first-run check
		// in SettingsActivity choose true instead.
		return preferences.getBoolean(key, false);
	}

	public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences("com.brarario.fingerprint.preferences", Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}
}
