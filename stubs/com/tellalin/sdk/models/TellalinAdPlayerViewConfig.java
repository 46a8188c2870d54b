// Stand-in for the Tellalin SDK's TellalinAdPlayerViewConfig: plain holder of the app's player settings (audio on by default).
package com.tellalin.sdk.models;

public class TellalinAdPlayerViewConfig {
    public boolean shouldSkipConfirm, shouldCollectFeedback, shouldAllowMute, audioEnabled = true, shouldAllowSkip;
    public int defaultSkipTime;
    public String skipConfirmMessage, skipConfirmYesLabel, skipConfirmNoLabel, skipTimerMessage, incentiveMessage;

    public boolean getShouldSkipConfirm() { return shouldSkipConfirm; }

    public boolean getShouldCollectFeedback() { return shouldCollectFeedback; }

    public boolean getShouldAllowMute() { return shouldAllowMute; }

    public boolean isAudioEnabled() { return audioEnabled; }

    public boolean getShouldAllowSkip() { return shouldAllowSkip; }

    public int getDefaultSkipTime() { return defaultSkipTime; }

    public String getSkipConfirmMessage() { return skipConfirmMessage; }

    public String getSkipConfirmYesLabel() { return skipConfirmYesLabel; }

    public String getSkipConfirmNoLabel() { return skipConfirmNoLabel; }

    public String getSkipTimerMessage() { return skipTimerMessage; }

    public String getIncentiveMessage() { return incentiveMessage; }
}
