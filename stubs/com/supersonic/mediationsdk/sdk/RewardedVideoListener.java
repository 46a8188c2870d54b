// Stand-in for the Supersonic SDK's RewardedVideoListener (implemented by GADRVSupersonicAdapter).
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoInitSuccess();
    void onRewardedVideoInitFail(SupersonicError error);
    void onVideoAvailabilityChanged(boolean available);
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdClosed();
    void onVideoStart();
    void onVideoEnd();
    void onRewardedVideoAdRewarded(Placement placement);
    void onRewardedVideoShowFail(SupersonicError error);
}
