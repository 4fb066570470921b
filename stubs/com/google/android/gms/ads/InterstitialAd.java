// Stand-in for Google Mobile Ads (not served on any registry reached here): loadAd makes the ad ready
// at once, with no network, and show() closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the library's loadAd throws unless an ad unit ID was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Ready at once, with no network and no onAdLoaded call, unlike the library's asynchronous
        // load.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // The library shows a full-screen ad and calls onAdClosed when the user dismisses it; here
        // the call comes inside show().
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
