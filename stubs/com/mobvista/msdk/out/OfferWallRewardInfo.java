// Stand-in for the Mobvista SDK's OfferWallRewardInfo: one reward the offer wall's server holds for the user.
package com.mobvista.msdk.out;

public class OfferWallRewardInfo {
    private final int rewardAmount;

    public OfferWallRewardInfo(int rewardAmount) { this.rewardAmount = rewardAmount; }

    public int getRewardAmount() { return rewardAmount; }
}
