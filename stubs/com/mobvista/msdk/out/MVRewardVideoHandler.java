// Stand-in for the Mobvista SDK's MVRewardVideoHandler: plain; a load fills at once (fails while noFill is set), a show reports the ad shown then its close, a complete view (unless skip is set) with the reward; each on the main looper.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MVRewardVideoHandler {
    /** Test hooks: noFill makes a load fail; skip makes a show end in an incomplete view; a complete view grants rewardName/rewardAmount. */
    public static boolean noFill, skip;
    public static String rewardName = "coins";
    public static float rewardAmount = 10;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) { }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    public void load() {
        final RewardVideoListener l = listener;
        if (noFill) { post(l::onVideoLoadFail); return; }
        ready = true;
        post(l::onVideoLoadSuccess);
    }

    public void show(String rewardId) {
        final RewardVideoListener l = listener;
        if (!ready) { post(() -> l.onShowFail("not ready")); return; }
        ready = false;
        final boolean complete = !skip;
        final String name = rewardName;
        final float amount = rewardAmount;
        post(l::onAdShow);
        post(() -> l.onAdClose(complete, name, amount));
    }
}
