// Stand-in for Mobile Ads' com.google.android.gms.ads.InterstitialAd: an interstitial that never
// loads, so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad server here: nothing is loaded. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Like the real one before an ad has loaded, this shows nothing. */
    public void show() {
    }
}
