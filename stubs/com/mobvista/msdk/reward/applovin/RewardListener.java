// Stand-in for Mobvista's RewardListener: what a RewardAdapter reports while showing an ad.
package com.mobvista.msdk.reward.applovin;

public interface RewardListener {
    void onAdShow();
    void onAdClose(boolean isCompleteView, String rewardName);
    void onAdClicked(String unitId);
}
