// Stand-in for the Moat SDK's (partner build) TrackerListener: tracking state callbacks.
package com.moat.analytics.mobile.pokk;

public interface TrackerListener {
    void onTrackingStopped(String message);

    void onTrackingStarted(String message);

    void onTrackingFailedToStart(String message);
}
