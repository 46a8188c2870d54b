// Stand-in for the Tellalin SDK's AdManager: plain holder of the SDK's configuration (filled by TellalinAds.setTellalinConfig or a test).
package com.tellalin.sdk;

import android.app.Activity;

import com.tellalin.sdk.models.TellalinAdPlayerViewConfig;

public class AdManager {
    private static final AdManager instance = new AdManager();
    public String applicationId, securityKey, thirdPartyUserId;
    public Activity assignedActivity;
    public TellalinAdPlayerViewConfig adPlayerViewConfig = new TellalinAdPlayerViewConfig();

    public static AdManager getInstance() {
        return instance;
    }

    public TellalinAdPlayerViewConfig getAdPlayerViewConfig() { return adPlayerViewConfig; }

    public String getApplicationId() { return applicationId; }

    public Activity getAssignedActivity() { return assignedActivity; }
}
