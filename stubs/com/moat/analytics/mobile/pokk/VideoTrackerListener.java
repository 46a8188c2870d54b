// Stand-in for the Moat SDK's (partner build) VideoTrackerListener: reported video events.
package com.moat.analytics.mobile.pokk;

public interface VideoTrackerListener {
    void onVideoEventReported(MoatAdEventType eventType);
}
