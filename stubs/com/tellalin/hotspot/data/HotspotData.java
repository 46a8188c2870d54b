// Stand-in for the Tellalin SDK's HotspotData: plain holder of one hotspot of a campaign.
package com.tellalin.hotspot.data;

public class HotspotData {
    public String imageUrl, actionUrl;
    public double positionX, positionY;

    public String getImageUrl() { return imageUrl; }

    public String getActionUrl() { return actionUrl; }

    public double getPositionX() { return positionX; }

    public double getPositionY() { return positionY; }
}
