// Stand-in for the Moat SDK's (partner build) MoatAdEvent: plain holder of an event type; volume constants.
package com.moat.analytics.mobile.pokk;

public class MoatAdEvent {
    public static final Double VOLUME_MUTED = 0.0;
    public static final Double VOLUME_UNMUTED = 1.0;
    public final MoatAdEventType eventType;

    public MoatAdEvent(MoatAdEventType eventType) {
        this.eventType = eventType;
    }
}
