// Stand-in for Google Mobile Ads' MediationRewardedVideoAdListener, AdMob mediation's side (a test implements it as AdMob would).
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Unlike the SDK listener, has no onAdLeftApplication callback.
 */
public interface MediationRewardedVideoAdListener {
    void onInitializationSucceeded(MediationRewardedVideoAdAdapter adapter);
    void onInitializationFailed(MediationRewardedVideoAdAdapter adapter, int errorCode);
    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);
    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);
    void onAdOpened(MediationRewardedVideoAdAdapter adapter);
    void onVideoStarted(MediationRewardedVideoAdAdapter adapter);
    void onAdClosed(MediationRewardedVideoAdAdapter adapter);
    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem reward);
    void onAdClicked(MediationRewardedVideoAdAdapter adapter);
}
