// Stand-in for Google Mobile Ads (not served on any registry reached here): a banner that fetches
// nothing and shows the word "Ad" once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Ignores the request and sets text at once, unlike the library's AdView, a ViewGroup that
        // fetches an ad over the network asynchronously.
        setText("Ad");
    }
}
