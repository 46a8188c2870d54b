// Stand-in for the Tellalin SDK's CampaignTracker: plain; counts each campaign's plays in SharedPreferences "tellalin_campaigns" by offer id.
package com.tellalin.app.pokktsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class CampaignTracker {
    public static void trackCampaign(Context context, AdCampaign campaign) {
        SharedPreferences prefs = context.getSharedPreferences("tellalin_campaigns", Context.MODE_PRIVATE);
        prefs.edit().putInt(campaign.getOfferId(), prefs.getInt(campaign.getOfferId(), 0) + 1).apply();
    }
}
