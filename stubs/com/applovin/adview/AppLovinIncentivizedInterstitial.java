// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: plain; preload fills at once, show reports display, playback, reward, hide on the main looper.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    /** Test hooks: a non-zero code makes preload fail with it; percent viewed of the next show; click during a show. */
    public static int failLoadCode = 0;
    public static double percentViewed = 100;
    public static boolean clickOnShow = false;
    /** Test hook: the next show is closed before its video ends (no playback end, no reward). */
    public static boolean closeEarly = false;
    /** Test hook: how many ads were shown. */
    public static int shown = 0;

    private AppLovinAd ad;

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static AppLovinIncentivizedInterstitial create(Activity activity) { return new AppLovinIncentivizedInterstitial(); }

    public boolean isAdReadyToDisplay() { return ad != null; }

    public void preload(final AppLovinAdLoadListener listener) {
        final int code = failLoadCode;
        post(() -> {
            if (code != 0) { listener.failedToReceiveAd(code); return; }
            ad = new AppLovinAd() { };
            listener.adReceived(ad);
        });
    }

    /** Nothing happens without a loaded ad. */
    public void show(Activity activity, final AppLovinAdRewardListener reward, final AppLovinAdVideoPlaybackListener playback,
                     final AppLovinAdDisplayListener display, final AppLovinAdClickListener click) {
        final AppLovinAd shownAd = ad;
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
