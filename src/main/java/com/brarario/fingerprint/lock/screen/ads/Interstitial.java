/*
 * Shows a full-screen ad with no title bar, made of an ad image and a close control, both wired to
 * this activity's onClick. onCreate puts up a "Please wait" progress dialog and starts an
 * ImageLoadTask that is handed this activity. loadAdData reads the image address and the click
 * address from a JSON reply requested with this package's name as id. Tapping the image opens the
 * click address with ACTION_VIEW, and the close control finishes the activity.
 */
package com.brarario.fingerprint.lock.screen.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brarario.fingerprint.lock.screen.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interstitial extends Activity implements View.OnClickListener {

    ImageLoadTask loadTask;
    ProgressDialog progressDialog;
    ImageView adImageView;
    Bitmap adBitmap;
    String imageUrl;
    String clickUrl;

    /**
     * A null reply leaves both fields unchanged. A missing "icon" key skips both assignments, and
     * a missing "url" key sets imageUrl but leaves clickUrl as it was. In both cases the
     * JSONException is only printed.
     */
    void loadAdData() {
        JSONObject json = JsonFetcher.fetchJson("http://ads.example/inzynierka/ads/dialog.php?id=" + getPackageName());
        if (json != null) {
            try {
                imageUrl = json.getString("icon");
                clickUrl = json.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interstitial_image: {
                // With no click address yet, because nothing was parsed or parsing failed, a tap
                // on the image does nothing.
                if (clickUrl != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
                break;
            }
            case R.id.interstitial_close: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_interstitial);

        adImageView = (ImageView) findViewById(R.id.interstitial_image);
        adImageView.setOnClickListener(this);
        findViewById(R.id.interstitial_close).setOnClickListener(this);

        setProgressBarIndeterminateVisibility(true);
        progressDialog = ProgressDialog.show(this, "Please wait", "Loading");
        // The progress dialog is shown before the task starts, so it is already up while the task
        // runs.
        loadTask = new ImageLoadTask(this, this);
        loadTask.execute("");
    }
}
