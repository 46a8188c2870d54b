// Stand-in for AppLovin's com.applovin.b.a (AppLovinAd, obfuscated name as called): a loaded ad.
package com.applovin.b;

public interface a {
}
