// Stand-in for Google Mobile Ads' CustomEventBannerListener, AdMob's side (a test implements it as AdMob would).
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);
    void onAdFailedToLoad(int errorCode);
}
