// Stand-in for the Google Mobile Ads SDK, which is not served here: only the key under which
// AdRequest.Builder files the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
