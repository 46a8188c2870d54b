package org.cocos2dx.NautilusCricket2014;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mobvista.msdk.out.RewardVideoListener;

public class MediationRewardVideoEventForwarder implements RewardVideoListener {
	private MediationRewardedVideoAdListener listener;
	private MVToAdmobRewardVideoAdapter adapter;
	
	/**
	 * Relays each RewardVideoListener callback to the mediation listener, passing this adapter.
	 */
	public MediationRewardVideoEventForwarder(MediationRewardedVideoAdListener listener, MVToAdmobRewardVideoAdapter adapter) {
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public void onVideoLoadSuccess() {
		listener.b(adapter);		
	}

	@Override
	public void onVideoLoadFail() {
		// Every load failure is reported as no fill, whatever the cause.
		listener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NO_FILL);
	}

	@Override
	public void onAdShow() {
		listener.c(adapter);
		listener.d(adapter);
	}

	@Override
	public void onAdClose(boolean isCompleteView,String reason, float watchedLength) {
		listener.e(adapter);
		if (isCompleteView) {
			// Reward only for a complete view; the cast truncates, so 12.9 s becomes 12.
			listener.onRewarded(adapter, new MVRewardItem(reason, (int)watchedLength));
		}
	}

	/**
	 * Show failures are not forwarded.
	 */
	@Override
	public void onShowFail(String reason) {
	}

	@Override
	public void onVideoAdClicked(String reason) {
		listener.f(adapter);
	}
}
