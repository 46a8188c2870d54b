// Stand-in for Google Mobile Ads' CustomEventInterstitialListener, AdMob's side (a test implements it as AdMob would).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    /** Ad clicked. */
    void a();
    void onAdFailedToLoad(int errorCode);
    /** Ad opened. */
    void b();
    /** Ad closed. */
    void c();
    /** Left the application. */
    void d();
    /** Ad loaded. */
    void e();
}
