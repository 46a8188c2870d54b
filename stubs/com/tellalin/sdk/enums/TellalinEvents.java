// Stand-in for the Tellalin SDK's TellalinEvents: video events; the description is the campaign's tracker key.
package com.tellalin.sdk.enums;

public enum TellalinEvents {
    VIDEO_EVENT_SKIP("skip"), VIDEO_EVENT_UNMUTE("unmute"), VIDEO_EVENT_MUTE("mute"), VIDEO_EVENT_PAUSE("pause"),
    VIDEO_EVENT_FIRSTQUARTILE("firstQuartile"), VIDEO_EVENT_MIDPOINT("midpoint"), VIDEO_EVENT_THIRDQUARTILE("thirdQuartile"),
    VIDEO_EVENT_CLOSE("close"), VIDEO_EVENT_PLAY_BUTTON_CLICK("playButtonClick"), VIDEO_EVENT_IMPRESSION("impression"),
    VIDEO_EVENT_START("start"), VIDEO_EVENT_CREATIVE_VIEW("creativeView"), VIDEO_EVENT_VIEW_CLICK("viewClick"),
    VIDEO_EVENT_FILE_ERROR("fileError"), VIDEO_EVENT_COMPLETE("complete"), VIDEO_EVENT_PLAY_ERROR("playError"),
    VIDEO_EVENT_GRATIFICATION("gratification");

    private final String description;

    TellalinEvents(String description) {
        this.description = description;
    }

    public String getDescription() { return description; }
}
