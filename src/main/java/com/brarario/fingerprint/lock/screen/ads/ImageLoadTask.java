/*
 * Loads an interstitial's ad data and image off the main thread, then shows the image on the main
 * thread. doInBackground asks the interstitial to load its ad data and downloads the picture at
 * its imageUrl into adBitmap. onPostExecute then hides the progress indicator, puts that bitmap in
 * adImageView and dismisses the progress dialog. The interstitial's fields are the only state
 * passed between the two halves.
 */
package com.brarario.fingerprint.lock.screen.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, String> {

    Context context;
    final Interstitial interstitial;
    public ImageLoadTask(Interstitial interstitial,Context context)
    {
        this.interstitial = interstitial;
        this.context = context;
    }
    @Override
    protected String doInBackground(String... strings) {

        Log.e("ASYNC", "ASYNC");
        interstitial.loadAdData();
        URL newurl;
        try {
            newurl = new URL(interstitial.imageUrl);
            // A malformed URL or failed download skips this assignment, so adBitmap keeps its
            // earlier value and finish is called on the interstitial. The task still returns, and
            // onPostExecute still runs.
            interstitial.adBitmap = BitmapFactory.decodeStream(newurl.openConnection()
                    .getInputStream());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            interstitial.finish();
        } catch (IOException e) {
            e.printStackTrace();
            interstitial.finish();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        interstitial.setProgressBarIndeterminateVisibility(false);

        interstitial.adImageView.setImageBitmap(interstitial.adBitmap);
        Log.e("ASYNC", "ASYNC");
        interstitial.progressDialog.dismiss();
    }
}
