// Stand-in for the Mobvista SDK's OfferWallListener.
package com.mobvista.msdk.out;

public interface OfferWallListener {
    void onOfferWallShowFail(String msg);
    void onOfferWallOpen();
    void onOfferWallLoadSuccess();
    void onOfferWallLoadFail(String msg);
    void onOfferWallCreditsEarned(String rewardName, int rewardAmount);
    void onOfferWallClose();
    void onOfferWallAdClick();
}
