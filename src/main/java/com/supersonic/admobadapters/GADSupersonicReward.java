/*
 * Adapts a Supersonic Placement to AdMob's RewardItem by reading the reward name and amount from
 * the wrapped placement on every call rather than at construction.
 */
package com.supersonic.admobadapters;

import com.google.android.gms.ads.reward.RewardItem;
import com.supersonic.mediationsdk.model.Placement;

/** The reward of a Supersonic placement, as AdMob's RewardItem. */
public class GADSupersonicReward implements RewardItem {
    private final Placement placement;

    public GADSupersonicReward(Placement placement) { this.placement = placement; }

    @Override public String getType() { return placement.getRewardName(); }

    @Override public int getAmount() { return placement.getRewardAmount(); }
}
