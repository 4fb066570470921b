// Stand-in for Google Mobile Ads (not served on any registry reached here): an ad request with no content.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
