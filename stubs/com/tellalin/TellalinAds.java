// Stand-in for the Tellalin SDK's TellalinAds entry point: plain; caches fill at once, a show reports displayed, gratified (rewarded) and closed, each on the main looper.
package com.tellalin;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tellalin.app.pokktsdk.util.GeneralUtils;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.banners.TellalinBannerView;
import com.tellalin.sdk.debugging.Logger;

import java.util.HashSet;
import java.util.Set;

public class TellalinAds {
    private static final String NETWORK = "Tellalin";

    public static void setTellalinConfig(String appId, String secKey, Activity activity) {
        AdManager manager = AdManager.getInstance();
        manager.applicationId = appId;
        manager.securityKey = secKey;
        manager.assignedActivity = activity;
    }

    public static void setThirdPartyUserId(String userId) {
        AdManager.getInstance().thirdPartyUserId = userId;
    }

    public static class Debugging {
        public static void shouldDebug(Context context, boolean debug) {
            Logger.shouldLog = debug;
        }
    }

    public static class Banner {
        /** Set by a test to make loads fail with this error. */
        public static String error;
        private static BannerAdDelegate delegate;

        public interface BannerAdDelegate {
            void bannerLoaded(String adNetwork);

            void bannerLoadFailed(String adNetwork, String error);
        }

        public static void setDelegate(BannerAdDelegate bannerDelegate) {
            delegate = bannerDelegate;
        }

        public static void loadBanner(String screenName, TellalinBannerView view) {
            final BannerAdDelegate d = delegate;
            final String e = error;
            if (d != null) GeneralUtils.post(() -> {
                if (e == null) d.bannerLoaded(NETWORK);
                else d.bannerLoadFailed(NETWORK, e);
            });
        }

        public static void destroyContainer(TellalinBannerView view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Interstitial {
        /** Set by a test to make caching fail with this error. */
        public static String error;
        private static InterstitialDelegate delegate;
        private static final Set<String> cached = new HashSet<>();

        public interface InterstitialDelegate {
            void interstitialCachingCompleted(String screenName, boolean rewarded, double rewardAmount);

            void interstitialCachingFailed(String screenName, boolean rewarded, String errorMessage);

            void interstitialDisplayed(String screenName, boolean rewarded);

            void interstitialFailedToShow(String screenName, boolean rewarded, String errorMessage);

            void interstitialClosed(String screenName, boolean rewarded);

            void interstitialSkipped(String screenName, boolean rewarded);

            void interstitialCompleted(String screenName, boolean rewarded);

            void interstitialGratified(String screenName, boolean rewarded, double rewardAmount);

            void interstitialAvailabilityStatus(String screenName, boolean rewarded, boolean available);
        }

        public static void setDelegate(InterstitialDelegate interstitialDelegate) {
            delegate = interstitialDelegate;
        }

        public static void cacheNonRewarded(final String screenName) {
            final InterstitialDelegate d = delegate;
            final String e = error;
            if (e == null) cached.add(screenName);
            if (d != null) GeneralUtils.post(() -> {
                if (e == null) d.interstitialCachingCompleted(screenName, false, 0);
                else d.interstitialCachingFailed(screenName, false, e);
            });
        }

        public static void showNonRewarded(final String screenName) {
            final InterstitialDelegate d = delegate;
            final boolean ready = cached.remove(screenName);
            if (d == null) return;
            if (!ready) {
                GeneralUtils.post(() -> d.interstitialFailedToShow(screenName, false, "No ad cached"));
                return;
            }
            GeneralUtils.post(() -> d.interstitialDisplayed(screenName, false));
            GeneralUtils.post(() -> d.interstitialClosed(screenName, false));
        }
    }

    public static class VideoAd {
        /** Set by a test to make caching fail with this error. */
        public static String error;
        /** Reward reported for rewarded videos. */
        public static double rewardAmount = 10;
        private static VideoAdDelegate delegate;
        private static final Set<String> cached = new HashSet<>();

        public interface VideoAdDelegate {
            void videoAdCachingCompleted(String screenName, boolean rewarded, double rewardAmount);

            void videoAdCachingFailed(String screenName, boolean rewarded, String errorMessage);

            void videoAdDisplayed(String screenName, boolean rewarded);

            void videoAdFailedToShow(String screenName, boolean rewarded, String errorMessage);

            void videoAdClosed(String screenName, boolean rewarded);

            void videoAdSkipped(String screenName, boolean rewarded);

            void videoAdCompleted(String screenName, boolean rewarded);

            void videoAdGratified(String screenName, boolean rewarded, double rewardAmount);

            void videoAdAvailabilityStatus(String screenName, boolean rewarded, boolean available);
        }

        public static void setDelegate(VideoAdDelegate videoAdDelegate) {
            delegate = videoAdDelegate;
        }

        public static void cacheNonRewarded(String screenName) {
            cache(screenName, false);
        }

        public static void cacheRewarded(String screenName) {
            cache(screenName, true);
        }

        public static void showNonRewarded(String screenName) {
            show(screenName, false);
        }

        public static void showRewarded(String screenName) {
            show(screenName, true);
        }

        private static void cache(final String screenName, final boolean rewarded) {
            final VideoAdDelegate d = delegate;
            final String e = error;
            final double amount = rewarded ? rewardAmount : 0;
            if (e == null) cached.add(screenName + rewarded);
            if (d != null) GeneralUtils.post(() -> {
                if (e == null) d.videoAdCachingCompleted(screenName, rewarded, amount);
                else d.videoAdCachingFailed(screenName, rewarded, e);
            });
        }

        private static void show(final String screenName, final boolean rewarded) {
            final VideoAdDelegate d = delegate;
            final boolean ready = cached.remove(screenName + rewarded);
            final double amount = rewardAmount;
            if (d == null) return;
            if (!ready) {
                GeneralUtils.post(() -> d.videoAdFailedToShow(screenName, rewarded, "No ad cached"));
                return;
            }
            GeneralUtils.post(() -> d.videoAdDisplayed(screenName, rewarded));
            if (rewarded) GeneralUtils.post(() -> d.videoAdGratified(screenName, rewarded, amount));
            GeneralUtils.post(() -> d.videoAdClosed(screenName, rewarded));
        }
    }
}
