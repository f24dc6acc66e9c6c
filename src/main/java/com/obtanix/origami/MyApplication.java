/*
 * Process-wide holder of ad settings shared by the activities: whether ads are shown and whether
 * requests ask for non-personalized ads. getAdRequest builds a new request on each call. Every
 * request limits content to rating "G", and "npa" is set to "1" only when NPA is true.
 */
package com.obtanix.origami;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class MyApplication extends Application {

    private boolean showAds = true;
    private boolean NPA = false;

    public AdRequest getAdRequest() {

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        if (NPA) {
            Log.d("npa","1");
            extras.putString("npa", "1");
        }
        else {
            Log.d("npa","0");
        }

        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean b) {
        showAds = b;
    }

    public void setNPA(boolean b) {
        NPA = b;
    }

}
