// Stand-in for Google Mobile Ads' RewardedVideoAd (MobileAds.a gives one): isLoaded b(), show a(), pause b(Context), resume a(Context), destroy c(Context).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
    void loadAd(String adUnitId, AdRequest request);
    boolean b();
    void a();
    void b(Context context);
    void a(Context context);
    void c(Context context);
}
