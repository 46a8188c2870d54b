// Stand-in for the Mobvista SDK's RewardVideoListener (the early form: onAdClose(isCompleteView, rewardName, rewardAmount)).
package com.mobvista.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess();
    void onVideoLoadFail();
    void onAdShow();
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
    void onShowFail(String errorMsg);
    void onVideoAdClicked(String unitId);
}
