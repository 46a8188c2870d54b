// Stand-in for the Tellalin SDK's NetworkTracker (analytics): plain; enabled with a campaign, it keeps each tracked event in order for tests to read.
package com.tellalin.sdk.analytics.tracking;

import android.content.Context;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.ArrayList;
import java.util.List;

public class NetworkTracker {
    public boolean enabled;
    public final List<AnalyticsEvent> events = new ArrayList<>();

    public NetworkTracker(Context context, AdCampaign campaign, AdNetworkInfo networkInfo) {
        enabled = context != null && campaign != null;
    }

    public void trackEvent(AnalyticsEvent event, int durationMs, AdNetworkInfo networkInfo) {
        if (enabled) {
            Logger.d("analytics " + event + " (" + durationMs + " ms)");
            events.add(event);
        }
    }
}
