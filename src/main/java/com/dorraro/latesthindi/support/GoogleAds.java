/*
 * Wraps the ads library for the screens. bannerAds loads a banner into the given view, and
 * caclulateIntersialAds keeps a tap counter in SessionManager under the AdsCount key.
 */
package com.dorraro.latesthindi.support;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and counts taps; every INTERSTITIAL_EVERY-th tap shows an interstitial ad.
 */
public class GoogleAds {
    private static final int INTERSTITIAL_EVERY = 5;
    Context context;
    SessionManager sessionManager;

    public GoogleAds(Context context) {
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    public void bannerAds(AdView mAdView) {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void caclulateIntersialAds() {
        // Read, add one, write back: from 0, the fifth call stores 5 and shows an interstitial,
        // and the sixth stores 6 and does not.
        int count = sessionManager.getIntPreferences("AdsCount", 0) + 1;
        sessionManager.setIntPreferences("AdsCount", count);
        if (count % INTERSTITIAL_EVERY == 0) {
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.show();
        }
    }
}
