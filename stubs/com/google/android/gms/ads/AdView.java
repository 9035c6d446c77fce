// Stand-in for the Google Mobile Ads banner, which is not rebuilt here: a plain view that shows a
// placeholder once loadAd is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored and nothing is fetched, whereas the real banner loads an ad over the
     * network.
     */
    public void loadAd(AdRequest request) {
        setText("Ad (stand-in)");
    }
}
