// Stand-in for the Supersonic SDK object: plain; init succeeds, a load fills at once, a show reports open, reward, close, all on the main looper.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Supersonic {
    /** Test hooks: when set, init / load fails with this error. */
    public SupersonicError initError, loadError;
    /** Test hook: rewarded placements by name; showRewardedVideo() uses DEFAULT_PLACEMENT. */
    public static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    public final Map<String, Placement> placements = new HashMap<>();
    /** What was shown, in order: "interstitial" or "rewarded:" + placement name. */
    public final List<String> shown = new ArrayList<>();

    private InterstitialListener isListener;
    private RewardedVideoListener rvListener;
    private boolean isInitialized, isReady, rvAvailable;

    Supersonic() { placements.put(DEFAULT_PLACEMENT, new Placement(DEFAULT_PLACEMENT, "Virtual Item", 1)); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void setInterstitialListener(InterstitialListener listener) { isListener = listener; }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        post(() -> {
            if (initError != null) { isListener.onInterstitialInitFailed(initError); return; }
            isInitialized = true;
            isListener.onInterstitialInitSuccess();
        });
    }

    public boolean isInterstitialReady() { return isReady; }

    /** Fills at once once init has succeeded; before that it is ignored (init success loads again). */
    public void loadInterstitial() {
        if (!isInitialized) return;
        if (loadError != null) { post(() -> isListener.onInterstitialLoadFailed(loadError)); return; }
        isReady = true;
        post(() -> isListener.onInterstitialReady());
    }

    public void showInterstitial() {
        final InterstitialListener l = isListener;
        if (!isReady) { post(() -> l.onInterstitialShowFailed(new SupersonicError(509, "No ads to show"))); return; }
        isReady = false;
        shown.add("interstitial");
        post(l::onInterstitialOpen);
        post(l::onInterstitialShowSuccess);
        post(l::onInterstitialClose);
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) { rvListener = listener; }

    /** Init, then the video is fetched at once: availability true (false when loadError is set). */
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        post(() -> {
            if (initError != null) { rvListener.onRewardedVideoInitFail(initError); return; }
            rvListener.onRewardedVideoInitSuccess();
            rvAvailable = loadError == null;
            rvListener.onVideoAvailabilityChanged(rvAvailable);
        });
    }

    public boolean isRewardedVideoAvailable() { return rvAvailable; }

    public void showRewardedVideo() { showRewardedVideo(DEFAULT_PLACEMENT); }

    /** Stays available afterwards (the next video is fetched at once). */
    public void showRewardedVideo(String placementName) {
        final RewardedVideoListener l = rvListener;
        final Placement p = placements.get(placementName);
        if (!rvAvailable || p == null) { post(() -> l.onRewardedVideoShowFail(new SupersonicError(509, "No ads to show"))); return; }
        shown.add("rewarded:" + placementName);
        post(l::onRewardedVideoAdOpened);
        post(l::onVideoStart);
        post(l::onVideoEnd);
        if (p.getRewardAmount() > 0) post(() -> l.onRewardedVideoAdRewarded(p));
        post(l::onRewardedVideoAdClosed);
    }
}
