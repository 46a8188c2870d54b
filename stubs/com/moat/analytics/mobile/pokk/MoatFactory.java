// Stand-in for the Moat SDK's (partner build) MoatFactory: plain; keeps every tracker it creates for tests to read.
package com.moat.analytics.mobile.pokk;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class MoatFactory {
    public static final List<NativeVideoTracker> videoTrackers = new ArrayList<>();
    public static final List<WebAdTracker> webTrackers = new ArrayList<>();

    public static MoatFactory create() {
        return new MoatFactory();
    }

    public NativeVideoTracker createNativeVideoTracker(String partnerId) {
        NativeVideoTracker tracker = new NativeVideoTracker(partnerId);
        videoTrackers.add(tracker);
        return tracker;
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        WebAdTracker tracker = new WebAdTracker(webView);
        webTrackers.add(tracker);
        return tracker;
    }
}
