// Stand-in for the Mobvista SDK's MVOfferWallRewardListener: the answer to a reward query.
package com.mobvista.msdk.out;

import java.util.List;

public interface MVOfferWallRewardListener {
    void responseRewardInfo(List<OfferWallRewardInfo> rewardInfoList);
}
