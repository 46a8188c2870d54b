package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;

/**
 * AdMob mediation adapter for Mobvista rewarded video. AdMob builds it by class name and passes the
 * Mobvista appId, appKey, unitId and rewardId as server parameters; the video's events reach AdMob
 * through MediationRewardVideoEventForwarder.
 */
public class MVToAdmobRewardVideoAdapter implements MediationRewardedVideoAdAdapter {
	private MVRewardVideoHandler handler;
	private String rewardId;

	public MVToAdmobRewardVideoAdapter() {
	}

	@Override
	public void initialize(Context context, MediationAdRequest adRequest, String userId,
			MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle mediationExtras) {
		// The Mobvista video needs an Activity; anything else fails as an invalid request (1).
		if (!(context instanceof Activity)) {
			listener.onInitializationFailed(this, 1);
			return;
		}
		MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
		mobVistaSDK.init(mobVistaSDK.getMVConfigurationMap(serverParameters.getString("appId"),
				serverParameters.getString("appKey")), context);
		rewardId = serverParameters.getString("rewardId");
		handler = new MVRewardVideoHandler((Activity) context, serverParameters.getString("unitId"));
		handler.setRewardVideoListener(new MediationRewardVideoEventForwarder(listener, this));
		listener.onInitializationSucceeded(this);
	}

	@Override
	public boolean isInitialized() {
		return handler != null;
	}

	@Override
	public void loadAd(MediationAdRequest adRequest, Bundle serverParameters, Bundle mediationExtras) {
		handler.load();
	}

	@Override
	public void showVideo() {
		handler.show(rewardId);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
