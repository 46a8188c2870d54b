// Stand-in for AppLovin's com.applovin.b.d (AppLovinAdLoadListener, obfuscated name as called).
package com.applovin.b;

public interface d {
    void adReceived(a ad);
    void failedToReceiveAd(int errorCode);
}
