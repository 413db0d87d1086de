/*
 * Shows the tutorial layout and finishes when its close view is tapped, returning to whichever
 * screen started it; SettingsActivity starts it on first run and from its tutorial row.
 */
package com.brarario.fingerprint.lock.screen.main.ui.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.brarario.fingerprint.lock.screen.R;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tutorial);
        ((RelativeLayout) findViewById(R.id.close)).setOnClickListener(new TutorialCloseListener(this));
    }
}
