// Stand-in for Google Mobile Ads' CustomEventInterstitialListener, AdMob's side (a test implements it as AdMob would).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdClicked();
    void onAdFailedToLoad(int errorCode);
    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
    void onAdLoaded();
}
