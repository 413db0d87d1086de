/*
 * Base class for full-screen lock activities that appear over the keyguard. onCreate calls the
 * subclass hooks in a fixed order: build the view, fill it, handle the starting intent. It then
 * registers a receiver for time tick, time, time-zone and date broadcasts, and only then calls
 * onLockReady. Intents that arrive later go to handleIntent again through onNewIntent. While
 * locked is true the back key is swallowed; dismiss clears the flag and finishes the activity.
 */
package com.brarario.fingerprint.lock.screen.template.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class LockWindowActivity extends Activity {
    /**
     * Starts out true, so back is ignored from creation until setLocked(false) or dismiss.
     */
    private boolean locked = true;
    private TimeChangeReceiver timeChangeReceiver;

    protected abstract View createLockView(Window window);

    protected abstract void initLockContent();

    protected abstract void handleIntent(Intent intent);

    protected abstract void onTimeChanged();

    protected abstract void onDateChanged();

    protected abstract void onLockReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard, and FLAG_FULLSCREEN
        // hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The view is set before initLockContent runs, so that hook can look up views in it.
        // handleIntent runs after both.
        setContentView(createLockView(getWindow()));
        initLockContent();
        handleIntent(getIntent());

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver(this);
        // This registration is paired with the unregister in onDestroy. Removing either side would
        // leak the receiver or unregister one that was never added.
        registerReceiver(timeChangeReceiver, filter);

        onLockReady();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeChangeReceiver);
        super.onDestroy();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void dismiss() {
        locked = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is called only once unlocked; otherwise the press is dropped and the lock stays
        // up.
        if (!locked)
            super.onBackPressed();
    }
}
