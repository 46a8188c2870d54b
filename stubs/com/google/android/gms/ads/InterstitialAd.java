// Stand-in for Google Mobile Ads' InterstitialAd: plain; a load fills at once (no fill while MobileAds.noFill is set), a show reports open then close, each on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    /** Test hook: every interstitial shown, in order. */
    public static final List<InterstitialAd> shown = new ArrayList<>();
    private AdListener listener = new AdListener() { };
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener adListener) { listener = adListener; }

    public void loadAd(AdRequest request) {
        final AdListener l = listener;
        if (MobileAds.noFill) { MobileAds.post(() -> l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)); return; }
        loaded = true;
        MobileAds.post(l::onAdLoaded);
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        final AdListener l = listener;
        if (!loaded) return;
        loaded = false;
        shown.add(this);
        MobileAds.post(l::onAdOpened);
        MobileAds.post(l::onAdClosed);
    }
}
