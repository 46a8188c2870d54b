// Stand-in for the AerServ SDK's AerServEvent: the events a placement reports.
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY, AD_LOADED, AD_FAILED, AD_COMPLETED, AD_DISMISSED, VIDEO_START, VIDEO_COMPLETED, VC_REWARDED, VC_READY
}
