// Stand-in for the Tellalin SDK's AdCampaign: plain holder; a cached video is <dir>/<network>_<offerId>.mp4.
package com.tellalin.sdk.models.adcampaign;

import android.content.Context;

import com.tellalin.hotspot.data.HotspotData;
import com.tellalin.sdk.models.VideoExtraAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCampaign {
    public boolean is360, gratified, videoCached, retainVideo;
    public int skip, gratificationTime;
    public double overlayDimensionRatio, videoHeight, videoWidth, vc;
    public String offerId, videoClickUrl, overlayUrl, interstitialBaseUrl, campaignFormUrl, viewabilityAction,
            gratificationMessage, videoPlaybackStatus, nielsenInfo, moatPartnerId;
    public List<VideoExtraAction> videoExtraActions = new ArrayList<>();
    public List<HotspotData> hotspotList = new ArrayList<>();
    public Map<String, List<String>> trackers = new HashMap<>();
    public Map<String, String> moatAdIds = new HashMap<>();

    public boolean is360() { return is360; }

    public int getSkip() { return skip; }

    public void setSkip(int skip) { this.skip = skip; }

    public boolean isGratified() { return gratified; }

    public void setGratified(boolean gratified) { this.gratified = gratified; }

    public String getVideoClickUrl() { return videoClickUrl; }

    public String getOverlayUrl() { return overlayUrl; }

    public String getInterstitialBaseUrl() { return interstitialBaseUrl; }

    public String getCampaignFormUrl() { return campaignFormUrl; }

    public String getVideoUrl(Context context, String directory, String network) {
        return new File(directory, network + "_" + offerId + ".mp4").getPath();
    }

    public List<VideoExtraAction> getVideoExtraActions() { return videoExtraActions; }

    public Map<String, List<String>> getTrackers() { return trackers; }

    public List<HotspotData> getHotspotList() { return hotspotList; }

    public double getOverlayDimensionRatio() { return overlayDimensionRatio; }

    public double getVideoHeight() { return videoHeight; }

    public double getVideoWidth() { return videoWidth; }

    public String getViewabilityAction() { return viewabilityAction; }

    public String getOfferId() { return offerId; }

    public String getGratificationMessage() { return gratificationMessage; }

    public int getGratificationTime() { return gratificationTime; }

    public void setVideoPlaybackStatus(String status) { videoPlaybackStatus = status; }

    public String getNielsenInfo() { return nielsenInfo; }

    public double getVc() { return vc; }

    public String getMoatPartnerId() { return moatPartnerId; }

    public Map<String, String> getMoatAdIds() { return moatAdIds; }
}
