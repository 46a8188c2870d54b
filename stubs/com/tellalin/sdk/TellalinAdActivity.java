// Stand-in for the Tellalin SDK's ad screen activity: plain holder of the shown campaign, its network, its config and the progress it is told.
package com.tellalin.sdk;

import android.app.Activity;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class TellalinAdActivity extends Activity {
    public AdCampaign adCampaign;
    public AdNetworkInfo adNetworkInfo;
    public AdConfig adConfig = new AdConfig();
    public int videoProgress;

    public static class AdConfig {
        public boolean isRewarded;
    }

    public AdCampaign getAdCampaign() { return adCampaign; }

    public AdNetworkInfo getAdNetworkInfo() { return adNetworkInfo; }

    public AdConfig getAdConfig() { return adConfig; }

    public void setVideoProgress(int progress) { videoProgress = progress; }
}
