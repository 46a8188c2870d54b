// Stand-in for Google Mobile Ads' MobileAds: plain; the rewarded video fills at once (no fill while noFill is set) and a show reports open, start, reward, close, each on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    /** Test hook: while set, every AdMob load (rewarded video and interstitial) fails with ERROR_CODE_NO_FILL. */
    public static boolean noFill;
    /** What rewarded videos were asked to do, in order: "load", "show", "pause", "resume", "destroy". */
    public static final List<String> rewardedCalls = new ArrayList<>();
    /** The reward a rewarded video grants when shown. */
    public static final RewardItem REWARD = new RewardItem() {
        @Override public String getType() { return "coins"; }
        @Override public int getAmount() { return 10; }
    };

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void initialize(Context context, String applicationCode) { }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return new Rewarded(); }

    private static class Rewarded implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }

        @Override public void loadAd(String adUnitId, AdRequest request) {
            final RewardedVideoAdListener l = listener;
            rewardedCalls.add("load");
            if (noFill) { post(() -> l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)); return; }
            loaded = true;
            post(l::onRewardedVideoAdLoaded);
        }

        @Override public boolean isLoaded() { return loaded; }

        @Override public void show() {
            final RewardedVideoAdListener l = listener;
            if (!loaded) return;
            loaded = false;
            rewardedCalls.add("show");
            post(l::onRewardedVideoAdOpened);
            post(l::onRewardedVideoStarted);
            post(() -> l.onRewarded(REWARD));
            post(l::onRewardedVideoAdClosed);
        }

        @Override public void pause(Context context) { rewardedCalls.add("pause"); }
        @Override public void resume(Context context) { rewardedCalls.add("resume"); }
        @Override public void destroy(Context context) { rewardedCalls.add("destroy"); }
    }
}
