/*
 * Bridges a Tellalin rewarded video to AdMob's rewarded video adapter interface. Settings come
 * from a JSON string in the server bundle. Initialization succeeds only with an app id, a key and
 * an Activity context, and success also registers this object as the SDK's video delegate. The
 * loaded flag is set by caching success and cleared by caching failure, show failure, close, skip,
 * completion and gratification; it lets loadAd answer at once when a video is already cached. SDK
 * callbacks reach the AdMob listener on the main thread, with gratification turned into a
 * RewardItem named by TELLALIN_REWARD_NAME.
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
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.tellalin.TellalinAds;

import org.json.JSONObject;

/**
 * Class: AdMob rewarded video adapter. initialize stores the config and listener, loadAd caches a
 * Tellalin rewarded video, and showVideo plays it.
 */
public class TellalinCustomRewardedVideo implements MediationRewardedVideoAdAdapter, TellalinAds.VideoAd.VideoAdDelegate {

    private boolean debug = true;
    /**
     * While true, loadAd skips caching and reports the cached video as loaded.
     */
    private boolean loaded;
    private final String logTag = "TellalinAdMobWrapperVideo";
    /**
     * Assigned only on successful initialization; the callbacks post nothing while it is null.
     */
    private MediationRewardedVideoAdListener listener;
    private String screenName = "Test";
    /**
     * Reported as the reward type; replaced by TELLALIN_REWARD_NAME when the parameters parse.
     */
    private String rewardName = "COIN";
    private String appId;
    private String secKey;
    private String thirdPartyUserId = "12345";
    /**
     * Returned by isInitialized and written on every initialize call, so a later failed initialize
     * turns it back to false.
     */
    private boolean initialized;

    @Override
    public boolean isInitialized() {
        return initialized;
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

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String adUnitId,
                           MediationRewardedVideoAdListener listener, Bundle serverParameters,
                           Bundle mediationExtras) {
        if (debug) {
            Log.d(logTag, "Initialize wrapper");
        }

        // A null bundle skips parsing and leaves appId and secKey null, so initialization fails
        // below.
        if (serverParameters != null) {
            try {
                // The Tellalin settings arrive as a JSON string under the "parameter" key. A parse
                // error keeps the keys read before the failing one.
                String data = serverParameters.getString("parameter");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject obj = new JSONObject(data);
                    screenName = obj.optString("TELLALIN_SCREEN_NAME", "Test");
                    appId = obj.optString("TELLALIN_APP_ID", "");
                    secKey = obj.optString("TELLALIN_SEC_KEY", "");
                    thirdPartyUserId = obj.optString("TELLALIN_THIRD_PARTY_USERID", "12345");
                    rewardName = obj.optString("TELLALIN_REWARD_NAME", "COIN");
                    debug = obj.optBoolean("TELLALIN_DEBUG",true);
                }
            } catch (Throwable e) {
                if (debug) {
                    Log.e(logTag, "Failed to parse server parameters: " + adUnitId);
                }
            }
        }
        // initialized is true only with a non-empty app id and key and an Activity context. The
        // listener is stored only in that case, and is told either way how initialization went.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secKey) && context instanceof Activity) {
            this.listener = listener;
            TellalinAds.setTellalinConfig(appId, secKey, (Activity) context);
            TellalinAds.setThirdPartyUserId(thirdPartyUserId);
            TellalinAds.Debugging.shouldDebug(context, debug);
            TellalinAds.VideoAd.setDelegate(this);
            initialized = true;
            listener.onInitializationSucceeded(this);
        } else {
            if (debug) {
                Log.e(logTag, "Invalid details. Abort request");
            }
            initialized = false;
            listener.onInitializationFailed(this, AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        if (debug) {
            Log.d(logTag, "Load ad from wrapper");
        }
        // If a video is still cached, the load is reported right away, posted to the main thread
        // like the other callbacks. Otherwise the result comes later through
        // videoAdCachingCompleted or videoAdCachingFailed.
        if (loaded) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onAdLoaded(TellalinCustomRewardedVideo.this);
                    }
                });
            }
        } else {
            // screenName comes from initialize; the serverParameters bundle passed to loadAd is
            // not read.
            TellalinAds.VideoAd.cacheRewarded(screenName);
        }
    }

    @Override
    public void showVideo() {
        if (debug) {
            Log.d(logTag, "Show video from wrapper");
        }
        // Plays what the SDK holds for screenName without checking loaded; loaded is cleared by
        // the callbacks that follow the show.
        TellalinAds.VideoAd.showRewarded(screenName);
    }

    /**
     * Video API's
     */

    @Override
    public void videoAdCachingCompleted(String adScreenName, boolean rewarded, double rewardAmount) {
        if (debug) {
            Log.d(logTag, " video caching completed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdLoaded(TellalinCustomRewardedVideo.this);
                }
            });
        }
        loaded = true;
    }

    @Override
    public void videoAdCachingFailed(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, " video caching failed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Every caching failure is reported as no fill; the SDK error text is only
                    // logged when debugging.
                    listener.onAdFailedToLoad(TellalinCustomRewardedVideo.this, AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
        loaded = false;
    }

    @Override
    public void videoAdDisplayed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, " video displayed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdOpened(TellalinCustomRewardedVideo.this);
                }
            });
        }
    }

    @Override
    public void videoAdFailedToShow(String adScreenName, boolean rewarded, String errorMessage) {
        if (debug) {
            Log.d(logTag, " video failed to show");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // A failed show is reported to AdMob as a close, and loaded is cleared so the
                    // next load caches again.
                    listener.onAdClosed(TellalinCustomRewardedVideo.this);
                }
            });
        }
        loaded = false;
    }

    @Override
    public void videoAdClosed(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, " video closed");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onAdClosed(TellalinCustomRewardedVideo.this);
                }
            });
        }
        loaded = false;
    }

    @Override
    public void videoAdSkipped(String adScreenName, boolean rewarded) {
        if (debug) {
            Log.d(logTag, " video skipped");
        }
        loaded = false;
    }

    @Override
    public void videoAdCompleted(String adScreenName, boolean rewarded) {
        Log.d(logTag, " video completed");
        // Completion clears loaded without telling AdMob; the reward arrives separately through
        // videoAdGratified.
        loaded = false;
    }

    @Override
    public void videoAdGratified(String adScreenName, boolean rewarded, final double amount) {
        if (debug) {
            Log.d(logTag, " video gratified");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The reward item reads rewardName when AdMob calls getType, not when it is
                    // built.
                    listener.onRewarded(TellalinCustomRewardedVideo.this, new RewardItem() {
                        @Override
                        public String getType() {
                            return rewardName;
                        }

                        @Override
                        public int getAmount() {
                            // The SDK amount is a double and is cut toward zero: 2.7 becomes 2,
                            // and 0.9 becomes 0.
                            return (int) amount;
                        }
                    });
                }
            });
        }
        // A gratified video counts as used, so the next loadAd caches a new one.
        loaded = false;
    }

    @Override
    public void videoAdAvailabilityStatus(String adScreenName, boolean rewarded, boolean available) {
        if (debug) {
            Log.d(logTag, " video available");
        }
    }

}
