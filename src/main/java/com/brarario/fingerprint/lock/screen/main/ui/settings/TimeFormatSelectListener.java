/*
 * Single-choice callback for the time format dialog: it saves the chosen position under the time
 * format key that SettingsActivity reads to preselect the dialog entry next time.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;

class TimeFormatSelectListener implements MaterialDialog.ListCallbackSingleChoice {

	final SettingsActivity activity;

	TimeFormatSelectListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View view, int which,
			CharSequence text) {
		SharedPrefs.putInt(activity.getApplicationContext(), which, "com.brarario.fingerprint.preferences.timeformat");
		// Returning true tells the dialog to accept the new choice.
		return true;
	}
}
