package org.cocos2dx.NautilusCricket2014;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * A Mobvista reward as AdMob's RewardItem: the type is the reward name.
 */
public class MVRewardItem implements RewardItem {
	private final String type;
	private final int amount;

	public MVRewardItem(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public int getAmount() {
		return amount;
	}
}
