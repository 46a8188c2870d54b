/*
 * Adapts Tellalin full-screen ads to AdMob's custom-event interstitial interface, trying a
 * non-rewarded video first and a non-rewarded interstitial second. requestInterstitialAd parses
 * the JSON server parameter, configures the SDK and registers this object as both the interstitial
 * and the video delegate. It then starts a video cache unless something is already cached. A video
 * caching failure starts an interstitial cache, and whichever format succeeds sets cacheState and
 * posts onAdLoaded; showInterstitial uses cacheState to choose what to play. Display, close and
 * show-failure callbacks reach the AdMob listener on the main thread, and closing, skipping or a
 * show failure resets cacheState so the next request caches again.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tellalin.TellalinAds;

import org.json.JSONObject;

/**
 * AdMob wrapper for Interstitial handling.
 */
public class TellalinCustomInterstitial implements CustomEventInterstitial, TellalinAds.Interstitial.InterstitialDelegate,
        TellalinAds.VideoAd.VideoAdDelegate {

    /**
     * Class: AdMob custom interstitial event that caches a Tellalin video first and falls back to a
     * Tellalin interstitial. cacheState records which of the two is ready.
     */
    private final String logTag = "TellalinAdMobWrapperInter";
    /**
     * Assigned only when a request passes validation; callbacks that find it null post nothing.
     */
    private CustomEventInterstitialListener listener = null;
    // 0 = nothing cached, 1 = video cached, 2 = interstitial cached
    private int cacheState = 0;
    private String screenName = "Test";
    private String appId;
    private String secKey;
    private String thirdPartyUserId = "12345";
    /**
     * Starts false, so the first log in requestInterstitialAd is skipped on a fresh instance; once
     * a parameter parses, TELLALIN_DEBUG defaults to true.
     */
    private boolean debug;

    public TellalinCustomInterstitial() {
    }

    @Override
    public void requestInterstitialAd(final Context context, CustomEventInterstitialListener listener,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        if (debug) {
            Log.d(logTag, " Request Interstitial from wrapper");
        }
        // Parsing errors are caught as a whole, and keys read before the error keep their new
        // values. An empty parameter skips parsing and leaves appId and secKey null, which the
        // check below rejects.
        try {
            if (!TextUtils.isEmpty(serverParameter)) {
                JSONObject data = new JSONObject(serverParameter);
                screenName = data.optString("TELLALIN_SCREEN_NAME", "Test");
                appId = data.optString("TELLALIN_APP_ID", "");
                secKey = data.optString("TELLALIN_SEC_KEY", "");
                thirdPartyUserId = data.optString("TELLALIN_THIRD_PARTY_USERID", "12345");
                debug = data.optBoolean("TELLALIN_DEBUG",true);
            }
        } catch (Throwable e) {
            if (debug) {
                Log.e(logTag, " Failed to parse server parameters");
            }
        }
        // A missing app id or key parses to "", and a context that is not an Activity cannot be
        // configured. Either ends the request here, reported to the listener as a failed load.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secKey) && context instanceof Activity) {
            this.listener = listener;
            TellalinAds.setTellalinConfig(appId, secKey, (Activity) context);
            TellalinAds.setThirdPartyUserId(thirdPartyUserId);
            TellalinAds.Debugging.shouldDebug(context,debug);
            TellalinAds.Interstitial.setDelegate(this);
            TellalinAds.VideoAd.setDelegate(this);

            // With nothing cached, the video cache starts and the result arrives through the
            // delegate callbacks. With cacheState 1 or 2, onAdLoaded is called at once on the
            // calling thread rather than posted.
            if (cacheState == 0) {
                TellalinAds.VideoAd.cacheNonRewarded(screenName);
            } else {
                this.listener.onAdLoaded();
            }
        } else {
            if (debug) {
                Log.e(logTag, "Invalid details. Abort request");
            }
            // The listener argument is used because the field was not set on this path.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

    }

    @Override
    public void showInterstitial() {
        if (debug) {
            Log.d(logTag, "Show Interstitial from wrapper");
        }
        // cacheState 1 plays the cached video. Both 2 and 0 go to the interstitial, so a show with
        // nothing cached still asks the SDK for an interstitial.
        if (cacheState == 1) {
            TellalinAds.VideoAd.showNonRewarded(screenName);
        } else {
            TellalinAds.Interstitial.showNonRewarded(screenName);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Interstitial API's
     */

    @Override
    public void interstitialCachingCompleted(String adScreenName, boolean rewarded, double rewardAmount) {
        if (debug) {
            Log.d(logTag, "Interstitial cached");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdLoaded();
                }
            });
        }
        // Marks the interstitial as the format showInterstitial will play.
        cacheState = 2;
    }

    @Override
    public void interstitialCachingFailed(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, "Interstitial caching failed " + errorMessage);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // In this flow the interstitial is cached only after a video caching failure,
                    // so reaching here means both formats failed, reported as no fill.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
        cacheState = 0;
    }

    @Override
    public void interstitialDisplayed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Interstitial displayed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdOpened();
                }
            });
        }
    }

    @Override
    public void interstitialFailedToShow(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, "Interstitial failed to show " + errorMessage);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // A failed show is reported to AdMob as onAdClosed, and cacheState returns to
                    // 0 so the next request caches afresh.
                    listener.onAdClosed();
                }
            });
        }
        cacheState = 0;
    }

    @Override
    public void interstitialClosed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Interstitial closed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
        cacheState = 0;
    }

    @Override
    public void interstitialSkipped(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Interstitial skipped");
        }
        // A skip only clears cacheState; no listener call is posted here.
        cacheState = 0;
    }

    @Override
    public void interstitialCompleted(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Interstitial completed");
        }
    }

    @Override
    public void interstitialGratified(String adScreenName, boolean rewarded, double rewardAmount) {
    }

    @Override
    public void interstitialAvailabilityStatus(String adScreenName, boolean rewarded, boolean available) {
        if (debug) {
            Log.d(logTag, "Interstitial available");
        }
    }

    /**
     * Video API's
     */

    @Override
    public void videoAdCachingCompleted(String adScreenName, boolean rewarded, double rewardAmount) {
        if (debug) {
            Log.d(logTag, "Video caching completed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdLoaded();
                }
            });
        }
        // Marks the video as the format showInterstitial will play.
        cacheState = 1;
    }

    @Override
    public void videoAdCachingFailed(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, "Video caching failed " + errorMessage);
        }
        // Video caching failure is not reported to AdMob. Instead it falls back to caching a
        // non-rewarded interstitial for the screen name the SDK passed back, whose result arrives
        // through interstitialCachingCompleted or interstitialCachingFailed.
        TellalinAds.Interstitial.cacheNonRewarded(adScreenName);
    }

    @Override
    public void videoAdDisplayed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Video displayed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdOpened();
                }
            });
        }
    }

    @Override
    public void videoAdFailedToShow(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, "Video failed to show " + errorMessage);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // As with interstitials, a failed video show is reported to AdMob as a close.
                    listener.onAdClosed();
                }
            });
        }
        cacheState = 0;
    }

    @Override
    public void videoAdClosed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Video closed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
        cacheState = 0;
    }

    @Override
    public void videoAdSkipped(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Video skipped");
        }
        // Like an interstitial skip, this only clears cacheState and tells AdMob nothing.
        cacheState = 0;
    }

    @Override
    public void videoAdCompleted(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, "Video completed");
        }
    }

    @Override
    public void videoAdGratified(String adScreenName, boolean rewarded, double rewardAmount) {
    }

    @Override
    public void videoAdAvailabilityStatus(String adScreenName, boolean rewarded, boolean available) {
    }
}
