// Stand-in for AppLovin's com.applovin.b.j (AppLovinAdVideoPlaybackListener, obfuscated name as called).
package com.applovin.b;

public interface j {
    void videoPlaybackBegan(a ad);
    void videoPlaybackEnded(a ad, double percentViewed, boolean fullyWatched);
}
