// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It fetches and serves no
// ads, so there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
