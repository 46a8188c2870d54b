// Stand-in for the AerServ SDK's AerServInterstitial: plain; it loads at once when built (AD_LOADED, PRELOAD_READY, and VC_READY on a virtual-currency placement), and show() reports VIDEO_START, VIDEO_COMPLETED, VC_REWARDED where the placement rewards, AD_COMPLETED, AD_DISMISSED; each event is posted to the main looper.
package com.aerserv.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AerServInterstitial {
    /** Test hook: placement ids whose ads grant virtual currency (none unless a test or the start adds them). */
    public static final Set<String> vcPlacements = new HashSet<>();
    /** Test hook: while set, a load fails with AD_FAILED carrying these args. */
    public static List<Object> failArgs;
    private final AerServConfig config;
    private boolean loaded;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        if (failArgs != null) { fire(AerServEvent.AD_FAILED, failArgs); return; }
        loaded = true;
        fire(AerServEvent.AD_LOADED, new ArrayList<>());
        fire(AerServEvent.PRELOAD_READY, new ArrayList<>());
        if (vcPlacements.contains(config.placement)) fire(AerServEvent.VC_READY, new ArrayList<>());
    }

    /** Shows the loaded ad as a user's view of it; nothing while it is not loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        fire(AerServEvent.VIDEO_START, new ArrayList<>());
        fire(AerServEvent.VIDEO_COMPLETED, new ArrayList<>());
        if (vcPlacements.contains(config.placement)) fire(AerServEvent.VC_REWARDED, new ArrayList<>());
        fire(AerServEvent.AD_COMPLETED, new ArrayList<>());
        fire(AerServEvent.AD_DISMISSED, new ArrayList<>());
    }

    private void fire(AerServEvent event, List<Object> args) {
        final AerServEventListener l = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onAerServEvent(event, args));
    }
}
