// Stand-in for the Tellalin SDK's AdNetworkInfo: plain holder of the network serving an ad.
package com.tellalin.sdk.adnetworks;

public class AdNetworkInfo {
    public String name;
    public boolean tellalinNetwork;

    public boolean isTellalinNetwork() { return tellalinNetwork; }

    public String getName() { return name; }
}
