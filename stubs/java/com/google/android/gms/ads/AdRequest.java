// Stand-in for Mobile Ads' com.google.android.gms.ads.AdRequest: an empty request; the ad
// stand-ins never load anything with it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
