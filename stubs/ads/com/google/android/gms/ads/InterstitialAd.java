/* Stand-in for Google's ads library, which is not part of this build: an interstitial that shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * loadAd and show do nothing here; the library's interstitial fetches an ad and shows it full
     * screen once it has loaded.
     */
    public void show() {
    }
}
