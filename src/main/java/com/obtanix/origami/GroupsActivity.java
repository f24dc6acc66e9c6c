/*
 * Shows the list of groups, and tapping one opens SelectionActivity with that view's tag as the
 * "group" extra. On creation it registers this launch for a rate prompt and may show the prompt.
 * When ads are enabled app-wide, it also loads a banner and one interstitial. Each onStart
 * advances a counter and shows the interstitial on every fourth start if it has finished loading.
 */
package com.obtanix.origami;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hotchemi.android.rate.AppRate;

public class GroupsActivity extends AppCompatActivity {

    static final int RATE_ME_DAYS = 3;
    static final int RATE_ME_LAUNCHES = 3;
    static final int SHOW_AD_FREQ = 4; // Show ad 1 / N
    InterstitialAd mInterstitialAd;
    /**
     * Starts at 2, so the first onStart makes it 3 (no ad) and the second makes it 4, the first
     * multiple of SHOW_AD_FREQ.
     */
    private int showAdCounter = 2; // First ad on the second start

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {

            ((AdView) findViewById(R.id.adView)).loadAd(((MyApplication) getApplication()).getAdRequest());




            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            // Reloading after each close keeps an ad ready for the next scheduled start.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {

        mInterstitialAd.loadAd(((MyApplication) getApplication()).getAdRequest());
    }

    private void initRateMe() {
        // monitor() records this launch, so it must run before showRateMe checks the install-days
        // and launch-count thresholds set here.
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);

        initRateMe();
        showRateMe();
        initAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (((MyApplication) getApplication()).getShowAds()) {
            showAdCounter++;
            if (showAdCounter % SHOW_AD_FREQ == 0) {
                // If no ad is ready, the counter steps back so the next start lands on the same
                // multiple and tries again, e.g. 3 becomes 4, nothing is loaded, back to 3, and
                // the next start gives 4 again.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    showAdCounter--;
                }
            }
        }
    }

    public void onGroupClick(View view) {
        Intent intent = new Intent(this, SelectionActivity.class);
        // The tag must be a String group name, because SelectionActivity builds resource names
        // from it.
        intent.putExtra("group", (String) view.getTag());
        startActivity(intent);
    }
}
