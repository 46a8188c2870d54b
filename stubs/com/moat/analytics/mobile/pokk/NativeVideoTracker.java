// Stand-in for the Moat SDK's (partner build) NativeVideoTracker: plain; records listeners, ad ids, view, events and volume.
package com.moat.analytics.mobile.pokk;

import android.media.MediaPlayer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Nothing reaches Moat here: each call only records into public fields, and trackVideoAd starts
 * whenever player and view are non-null, telling only a listener set beforehand.
 */
public class NativeVideoTracker {
    public final String partnerId;
    public final List<MoatAdEvent> events = new ArrayList<>();
    public TrackerListener listener;
    public VideoTrackerListener videoListener;
    public Map<String, String> adIds;
    public View view;
    public Double volume;
    public boolean tracking;

    NativeVideoTracker(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(VideoTrackerListener listener) {
        videoListener = listener;
    }

    /** Starts when a player and a view are given; otherwise reports a failed start. */
    public boolean trackVideoAd(Map<String, String> adIds, MediaPlayer player, View view) {
        this.adIds = adIds;
        this.view = view;
        tracking = player != null && view != null;
        if (listener != null) {
            if (tracking) listener.onTrackingStarted("video tracking started");
            else listener.onTrackingFailedToStart("no player or view");
        }
        return tracking;
    }

    public void changeTargetView(View view) {
        this.view = view;
    }

    public void dispatchEvent(MoatAdEvent event) {
        events.add(event);
        if (videoListener != null) videoListener.onVideoEventReported(event.eventType);
    }

    public void setPlayerVolume(Double volume) {
        this.volume = volume;
    }

    public void removeListener() {
        listener = null;
    }

    public void removeVideoListener() {
        videoListener = null;
    }

    public void stopTracking() {
        tracking = false;
        if (listener != null) listener.onTrackingStopped("video tracking stopped");
    }
}
