// Stand-in for play-services ads' InterstitialAd (not served on Maven Central): loading reports loaded at once,
// show() opens a plain dialog, once a load, whose closing reports onAdClosed.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd implements DialogInterface.OnDismissListener {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded synchronously, unlike the real InterstitialAd, which reports later.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onAdClosed();
    }
}
