// Stand-in for the Moat SDK's (partner build) MoatAdEventType: the video event types MoatTracker sends.
package com.moat.analytics.mobile.pokk;

public enum MoatAdEventType {
    AD_EVT_COMPLETE, AD_EVT_PAUSED, AD_EVT_PLAYING
}
