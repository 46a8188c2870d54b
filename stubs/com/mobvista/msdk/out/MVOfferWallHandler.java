// Stand-in for the Mobvista SDK's MVOfferWallHandler: plain; a load fills at once (fails while noFill is set), a show reports open, the credits earned, close, and a reward query answers with the rewards a test left; each on the main looper.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MVOfferWallHandler {
    /** Test hooks: noFill makes a load fail; a show credits creditName/creditAmount; the next reward query answers (and empties) pendingRewards; userId is the reward account the last handler was made for. */
    public static boolean noFill;
    public static String creditName = "coins";
    public static int creditAmount = 100;
    public static final List<OfferWallRewardInfo> pendingRewards = new ArrayList<>();
    public static Object userId;
    private OfferWallListener listener;
    private boolean loaded;

    public MVOfferWallHandler(Context context, Map<String, Object> properties) { userId = properties.get("offerwall_user_id"); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void setOfferWallListener(OfferWallListener listener) { this.listener = listener; }

    public void load() {
        final OfferWallListener l = listener;
        if (noFill) { post(() -> l.onOfferWallLoadFail("no fill")); return; }
        loaded = true;
        post(l::onOfferWallLoadSuccess);
    }

    public void show() {
        final OfferWallListener l = listener;
        if (!loaded) { post(() -> l.onOfferWallShowFail("not loaded")); return; }
        final String name = creditName;
        final int amount = creditAmount;
        post(l::onOfferWallOpen);
        post(() -> l.onOfferWallCreditsEarned(name, amount));
        post(l::onOfferWallClose);
    }

    public void queryOfferWallRewards(MVOfferWallRewardListener rewardListener) {
        final List<OfferWallRewardInfo> rewards = new ArrayList<>(pendingRewards);
        pendingRewards.clear();
        post(() -> rewardListener.responseRewardInfo(rewards));
    }
}
