// Stand-in for Google Mobile Ads (not served on any registry reached here): ad events, ignored by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
