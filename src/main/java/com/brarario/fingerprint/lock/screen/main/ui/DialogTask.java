/*
 * Refreshes remote ad settings at most once per 25 seconds and saves them to SharedPrefs.
 * doInBackground fetches the JSON into the private fields, then downloads the icon and writes it
 * to external storage. onPostExecute, on the main thread, sets showAds by checking whether the
 * ad's target package is already installed. It saves the settings only if the fetch fully parsed,
 * and it always posts an AdsLoadedEvent. The fields carry state from the background half to the
 * main-thread half.
 */
package com.brarario.fingerprint.lock.screen.main.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.brarario.fingerprint.lock.screen.ads.JsonFetcher;
import com.brarario.fingerprint.lock.screen.main.event.AdsLoadedEvent;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DialogTask extends AsyncTask<String, Void, String> {


    /**
     * Sent as the user query parameter. It stays empty unless the getApplicationInfo lookup in
     * doInBackground returns without throwing.
     */
    private String userId = "";
    private Boolean enabled = true;
    private Boolean showAds = true;
    private String title = "";
    private String text = "";
    private String url;
    private String clickUrl = "";
    private String iconUrl = "";
    /**
     * Becomes true only after every JSON field has parsed. It gates saveSettings, so a failed
     * fetch leaves the previously stored values untouched.
     */
    private boolean fetched = false;

    private Context context;

    public DialogTask(Context context) {
        this.context = context;
    }


    /**
     * Writes the bitmap as a PNG into a FingerLock folder on external storage, deleting any file
     * of the same name first. Write errors are printed and swallowed.
     */
    private void saveImage(Bitmap finalBitmap, String image_name) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "FingerLock");
        root.mkdirs();
        File file = new File(root, image_name);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by substring: an installed package counts if its name appears anywhere in the URL,
     * e.g. "a?id=com.example.app" matches com.example.app. An empty URL contains no non-empty
     * name, so it returns false.
     */
    private boolean containsInstalledPackage(String public_url, Context context) {

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (public_url.contains(packageInfo.packageName))
                return true;
        }
        return false;
    }


    /**
     * Must run after onPostExecute has set showAds, because isAdEnabled reads it when it stores
     * pref_on_ads.
     */
    private void saveSettings() {

        SharedPrefs.putString(context, this.title, "pref_dads_title");
        SharedPrefs.putString(context, this.text, "pref_dads_text");
        SharedPrefs.putString(context, this.url, "pref_dads_url");
        SharedPrefs.putString(context, this.iconUrl, "pref_icon_url");
        SharedPrefs.putBoolean(context, this.showAds, "pref_dads_showads");
        SharedPrefs.putBoolean(context, isAdEnabled(), "pref_on_ads");
    }

    /**
     * True only when the server's "on" value was 1 and the ad's target package wasn't found
     * installed.
     */
    public Boolean isAdEnabled() {
        return showAds && enabled;
    }

    @Override
    protected String doInBackground(String... params) {
        // Throttle example: with a last refresh stored at T, a run at T+20000 ms skips the whole
        // fetch, while one at T+30000 ms proceeds. The stored default of 0 lets the first run
        // through.
        final long TWENTY_FIVE_S = 25000;
        if (System.currentTimeMillis() - SharedPrefs.getLong(context, "pref_ads_refresh_time",
                0) > TWENTY_FIVE_S) {

            try {
                // The returned info is discarded. The call only decides whether the next line
                // runs, since a throw skips the userId assignment.
                context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                userId = "111";

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("json", "dialog.php?id=" + context.getPackageName() + "&user=" +userId);
            JSONObject json = JsonFetcher.fetchJson("http://ads.example/inzynierka/ads/dialog.php?id=" + context.getPackageName() + "&user=" + userId);

            if (json != null) {
                try {

                    // getInt and getString throw on a missing or mistyped key. The JSONException
                    // then leaves fetched false, though fields assigned before the failing key
                    // keep their new values.
                    this.enabled = json.getInt("on") == 1;
                    this.title = json.getString("title");
                    this.text = json.getString("text");
                    this.iconUrl = json.getString("icon");
                    this.url = json.getString("url");
                    // Keeps only the text before the first "&", e.g. "a?id=com.example.app&r=x"
                    // gives "a?id=com.example.app", which the installed-package check then
                    // searches. A URL without "&" is kept whole.
                    this.clickUrl = url.split("&")[0];
                    this.fetched = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Bitmap bmp;
            try {
                // If the fetch failed, iconUrl may still be empty and the URL constructor throws.
                // The exception is printed, and no icon is saved.
                bmp = BitmapFactory.decodeStream((InputStream) new URL(this.iconUrl).getContent());
                saveImage(bmp, "icon.jpeg");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The timestamp advances even when the fetch or icon download failed, so a failure
            // also waits 25 seconds before the next attempt.
            SharedPrefs.putLong(context, System.currentTimeMillis(), "pref_ads_refresh_time");

        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        // Also runs when the throttle skipped the fetch. clickUrl is then still empty, so the
        // check finds nothing and showAds becomes true.
        this.showAds = !containsInstalledPackage(this.clickUrl, context);

        if (fetched)
            saveSettings();

        // Posted on every run, fetched or not, so a subscriber cannot take it to mean new settings
        // were saved.
        EventBus.getDefault().post(new AdsLoadedEvent());
    }
}
