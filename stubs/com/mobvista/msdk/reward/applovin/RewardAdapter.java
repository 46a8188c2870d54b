// Stand-in for Mobvista's RewardAdapter: the SDK's interface for a third-party rewarded video adapter (ApplovinRewardAdapter).
package com.mobvista.msdk.reward.applovin;

import android.app.Activity;

public interface RewardAdapter {
    boolean isSdkAvailable();
    boolean isReady();
    void showAd(RewardListener listener);
    void loadAd(Activity activity, String packageName, String apkdownloadUrl);
    void setLoadListener(AdLoadListener loadListener);
}
