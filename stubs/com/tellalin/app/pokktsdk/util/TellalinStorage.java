// Stand-in for the Tellalin SDK's TellalinStorage: plain holder of the stored player settings (one store per process; tests fill the fields).
package com.tellalin.app.pokktsdk.util;

import android.content.Context;

public class TellalinStorage {
    private static final TellalinStorage store = new TellalinStorage();
    public int skipConfirmMode, feedbackMode, muteButtonMode;
    public String skipConfirmMessage = "", skipConfirmYesLabel = "", skipConfirmNoLabel = "", adId = "",
            deviceIdleMessage = "", skipTimerMessage = "", incentiveMessage = "", brandingText = "";

    public static TellalinStorage getStore(Context context) {
        return store;
    }

    public int getSkipConfirmMode() { return skipConfirmMode; }

    public int getFeedbackMode() { return feedbackMode; }

    public int getMuteButtonMode() { return muteButtonMode; }

    public String getSkipConfirmMessage() { return skipConfirmMessage; }

    public String getSkipConfirmYesLabel() { return skipConfirmYesLabel; }

    public String getSkipConfirmNoLabel() { return skipConfirmNoLabel; }

    public String getAdId() { return adId; }

    public String getDeviceIdleMessage() { return deviceIdleMessage; }

    public String getSkipTimerMessage() { return skipTimerMessage; }

    public String getIncentiveMessage() { return incentiveMessage; }

    public String getBrandingText() { return brandingText; }
}
