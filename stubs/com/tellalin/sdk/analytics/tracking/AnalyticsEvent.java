// Stand-in for the Tellalin SDK's AnalyticsEvent: the player events sent to its analytics.
package com.tellalin.sdk.analytics.tracking;

public enum AnalyticsEvent {
    SKIP, MUTE, UNMUTE, FIRST_QUARTILE, MID_POINT, THIRD_QUARTILE, PAUSE, RESUME, START, COMPLETE
}
