// Stand-in for play-services ads' AdView (not served on Maven Central): a plain banner that shows a word.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Sets text at once; the real AdView fetches an ad.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
