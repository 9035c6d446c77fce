// Stand-in for the Google Mobile Ads SDK entry point, which is not rebuilt here: there is nothing
// to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * This ignores both arguments, whereas the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
