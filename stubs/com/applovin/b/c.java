// Stand-in for AppLovin's com.applovin.b.c (AppLovinAdDisplayListener, obfuscated name as called).
package com.applovin.b;

public interface c {
    void adDisplayed(a ad);
    void adHidden(a ad);
}
