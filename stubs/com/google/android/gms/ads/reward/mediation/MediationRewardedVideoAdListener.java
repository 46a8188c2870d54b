// Stand-in for Google Mobile Ads' MediationRewardedVideoAdListener, AdMob mediation's side (a test implements it as AdMob would).
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

public interface MediationRewardedVideoAdListener {
    /** Initialisation succeeded. */
    void a(MediationRewardedVideoAdAdapter adapter);
    /** Initialisation failed with an AdRequest error code. */
    void a(MediationRewardedVideoAdAdapter adapter, int errorCode);
    /** Ad loaded. */
    void b(MediationRewardedVideoAdAdapter adapter);
    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);
    /** Ad opened. */
    void c(MediationRewardedVideoAdAdapter adapter);
    /** Video started. */
    void d(MediationRewardedVideoAdAdapter adapter);
    /** Ad closed. */
    void e(MediationRewardedVideoAdAdapter adapter);
    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem reward);
    /** Ad clicked. */
    void f(MediationRewardedVideoAdAdapter adapter);
}
