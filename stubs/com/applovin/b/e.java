// Stand-in for AppLovin's com.applovin.b.e (AppLovinAdRewardListener, obfuscated name as called).
package com.applovin.b;

import java.util.Map;

public interface e {
    void userRewardVerified(a ad, Map<String, String> response);
    void userOverQuota(a ad, Map<String, String> response);
    void userRewardRejected(a ad, Map<String, String> response);
    void validationRequestFailed(a ad, int responseCode);
    void userDeclinedToViewAd(a ad);
}
