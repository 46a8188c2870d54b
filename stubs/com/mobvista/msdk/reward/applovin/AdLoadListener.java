// Stand-in for Mobvista's AdLoadListener: what a RewardAdapter reports for a load.
package com.mobvista.msdk.reward.applovin;

public interface AdLoadListener {
    void onVideoLoadSuccess();
    void onVideoLoadFail();
}
