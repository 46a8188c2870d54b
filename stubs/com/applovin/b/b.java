// Stand-in for AppLovin's com.applovin.b.b (AppLovinAdClickListener, obfuscated name as called).
package com.applovin.b;

public interface b {
    void adClicked(a ad);
}
