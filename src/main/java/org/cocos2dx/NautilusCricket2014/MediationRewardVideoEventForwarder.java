/*
 * Forwards reward-video callbacks from the Mobvista SDK to an AdMob mediation listener, passing
 * the same adapter as the source on every call. A load failure is always reported as no fill, and
 * showing the ad reports both opened and video started. Closing reports the close first and then a
 * reward only for a complete view. A show failure is not forwarded.
 */
package org.cocos2dx.NautilusCricket2014;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mobvista.msdk.out.RewardVideoListener;

public class MediationRewardVideoEventForwarder implements RewardVideoListener {
	private MediationRewardedVideoAdListener listener;
	private MVToAdmobRewardVideoAdapter adapter;
	
	public MediationRewardVideoEventForwarder(MediationRewardedVideoAdListener listener, MVToAdmobRewardVideoAdapter adapter) {
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public void onVideoLoadSuccess() {
		listener.onAdLoaded(adapter);		
	}

	@Override
	public void onVideoLoadFail() {
		listener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NO_FILL);
	}

	@Override
	public void onAdShow() {
		listener.onAdOpened(adapter);
		listener.onVideoStarted(adapter);
	}

	@Override
	public void onAdClose(boolean isCompleteView,String rewardName, float rewardAmount) {
		listener.onAdClosed(adapter);
		if (isCompleteView) {
			// Reward only for a complete view; the cast truncates, so an amount of 12.9 becomes 12.
			listener.onRewarded(adapter, new MVRewardItem(rewardName, (int)rewardAmount));
		}
	}

	@Override
	public void onShowFail(String reason) {
	}

	@Override
	public void onVideoAdClicked(String unitId) {
		listener.onAdClicked(adapter);
	}
}
