// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server:
// initialize only records the app id in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize " + applicationCode);
    }
}
