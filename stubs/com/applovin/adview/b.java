// Stand-in for AppLovin's com.applovin.adview.b (AppLovinIncentivizedInterstitial, obfuscated names as called): plain; preload fills at once, show reports display, playback, reward, hide on the main looper.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class b {
    /** Test hooks: a non-zero code makes preload fail with it; percent viewed of the next show; click during a show. */
    public static int failLoadCode = 0;
    public static double percentViewed = 100;
    public static boolean clickOnShow = false;
    /** Test hook: the next show is closed before its video ends (no playback end, no reward). */
    public static boolean closeEarly = false;
    /** Test hook: how many ads were shown. */
    public static int shown = 0;

    private com.applovin.b.a ad;

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** create(Context) */
    public static b a(Activity activity) { return new b(); }

    /** isAdReadyToDisplay() */
    public boolean a() { return ad != null; }

    /** preload(AppLovinAdLoadListener) */
    public void a(final com.applovin.b.d listener) {
        final int code = failLoadCode;
        post(() -> {
            if (code != 0) { listener.failedToReceiveAd(code); return; }
            ad = new com.applovin.b.a() { };
            listener.adReceived(ad);
        });
    }

    /** show(Context, reward, playback, display, click listeners); nothing happens without a loaded ad. */
    public void a(Activity activity, final com.applovin.b.e reward, final com.applovin.b.j playback,
                  final com.applovin.b.c display, final com.applovin.b.b click) {
        final com.applovin.b.a shownAd = ad;
        if (shownAd == null) return;
        ad = null;
        shown++;
        final double percent = percentViewed;
        final boolean clicked = clickOnShow, early = closeEarly;
        post(() -> display.adDisplayed(shownAd));
        post(() -> playback.videoPlaybackBegan(shownAd));
        if (clicked) post(() -> click.adClicked(shownAd));
        if (early) { post(() -> display.adHidden(shownAd)); return; }
        post(() -> playback.videoPlaybackEnded(shownAd, percent, percent >= 100));
        if (percent >= 100) {
            final Map<String, String> response = new HashMap<>();
            response.put("currency", "Coins");
            response.put("amount", "1");
            post(() -> reward.userRewardVerified(shownAd, response));
        }
        post(() -> display.adHidden(shownAd));
    }
}
