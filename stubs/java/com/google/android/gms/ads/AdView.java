// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad server: a
// loaded banner logs the extras of its request and shows a plain grey band.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "loadAd " + adRequest.networkExtras.values());
        setBackgroundColor(Color.GRAY);
    }
}
