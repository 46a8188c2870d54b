// Stand-in for the Moat SDK's (partner build) WebAdTracker: plain; records its web view, listener and tracking state.
package com.moat.analytics.mobile.pokk;

import android.webkit.WebView;

public class WebAdTracker {
    public final WebView webView;
    public TrackerListener listener;
    public boolean tracking;

    WebAdTracker(WebView webView) {
        this.webView = webView;
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void startTracking() {
        tracking = true;
        if (listener != null) listener.onTrackingStarted("web tracking started");
    }

    public void stopTracking() {
        tracking = false;
        if (listener != null) listener.onTrackingStopped("web tracking stopped");
    }
}
