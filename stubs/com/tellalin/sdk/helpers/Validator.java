// Stand-in for the Tellalin SDK's Validator: non-blank strings; a campaign's trackers for an event.
package com.tellalin.sdk.helpers;

import com.tellalin.sdk.enums.TellalinEvents;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.util.List;

public class Validator {
    public static boolean isValid(String s) { return s != null && s.trim().length() > 0; }

    public static boolean hasTrackers(TellalinEvents event, AdCampaign campaign) {
        List<String> trackers = campaign.getTrackers() == null ? null : campaign.getTrackers().get(event.getDescription());
        return trackers != null && !trackers.isEmpty();
    }
}
