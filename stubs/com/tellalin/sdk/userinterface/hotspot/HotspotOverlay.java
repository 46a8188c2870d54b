// Stand-in for the Tellalin SDK's HotspotOverlay: plain holder of a hotspot ready to draw over the video.
package com.tellalin.sdk.userinterface.hotspot;

import android.graphics.Bitmap;

public class HotspotOverlay {
    public String actionUrl;
    public double positionX, positionY, videoHeight, videoWidth;
    public Bitmap bitmap;

    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }

    public void setPositionX(double positionX) { this.positionX = positionX; }

    public void setPositionY(double positionY) { this.positionY = positionY; }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public void setVideoHeight(double videoHeight) { this.videoHeight = videoHeight; }

    public void setVideoWidth(double videoWidth) { this.videoWidth = videoWidth; }
}
