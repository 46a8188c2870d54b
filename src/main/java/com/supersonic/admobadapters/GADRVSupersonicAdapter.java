/*
 * Adapts Supersonic rewarded video to the Google Mobile Ads rewarded video adapter interface.
 * initialize reads a JSON string under the "parameter" key of the server bundle and stores the
 * test flag and placement name. It then starts Supersonic initialization unless an earlier init
 * succeeded. loadAd reports a load at once when a video is available, and otherwise waits for
 * availability callbacks. Supersonic events are relayed to the stored Google listener on the main
 * thread, and showVideo uses the placement name read during initialize.
 */
package com.supersonic.admobadapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.supersonic.mediationsdk.config.ConfigFile;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GADRVSupersonicAdapter implements MediationRewardedVideoAdAdapter, RewardedVideoListener {
    private static final String TAG = GADRVSupersonicAdapter.class.getSimpleName();

    /**
     * Static and set true only in onRewardedVideoInitSuccess, so once any instance's init
     * succeeds, every later initialize call skips SDK init.
     */
    private static boolean mIsInitialized = false;

    private MediationRewardedVideoAdListener mMediationRewardedVideoAdListener;
    private boolean isTestEnabled;
    private String placementName;


    /**
     * Notification from the Google Mobile Ads SDK to initialize the
     * rewarded video adapter.
     *
     * @param context                   Context, an Activity context is required.
     * @param adRequest                 Ad request.
     * @param userId                    Unused.
     * @param rewardedVideoAdListener   Listener for rewarded video ad events.
     * @param serverParameters          Parameters configured via the AdMob UI.
     * @param mediationExtrasBundle     Mediation extras.
     */
    @Override
    public void initialize(Context context, MediationAdRequest adRequest, String userId,
                           MediationRewardedVideoAdListener rewardedVideoAdListener,
                           Bundle serverParameters, Bundle mediationExtrasBundle) {
        // Stored before any check so every failure path below can report through it.
        mMediationRewardedVideoAdListener = rewardedVideoAdListener;
        // A non-Activity context fails with code 1, the same code used for a missing appKey and
        // for unparsable JSON.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "Sample SDK requires an Activity context to initialize");
            mMediationRewardedVideoAdListener.onInitializationFailed(this, 1);
            return;
        }

        // Pulling the JSON parameter configured through the AdMob UI.
        String serverParameter = serverParameters.getString("parameter");
        JSONObject config;
        try {
            config = new JSONObject(serverParameter);

            // Missing keys fall back to logging off and an empty placement name, which makes
            // showVideo use the no-argument show.
            this.isTestEnabled = config.optBoolean("isTestEnabled",false);
            this.placementName = config.optString("placementName","");

            String appKey = config.optString("appKey","");
            if (!TextUtils.isEmpty(appKey)) {
                // This only starts the SDK; the outcome arrives later through
                // onRewardedVideoInitSuccess or onRewardedVideoInitFail.
                initRVSupersonicSDK((Activity) context, appKey);
            } else {
                // Notify the Google Mobile Ads SDK that the rewarded video
                // adapter could not be initialized successfully.
                mMediationRewardedVideoAdListener.onInitializationFailed(this, 1);
            }
        } catch (JSONException e) { mMediationRewardedVideoAdListener.onInitializationFailed(this, 1); }
        // Reached on every path except the non-Activity return, so it logs only if parsing set
        // isTestEnabled.
        onLog("initialize");
    }


    @Override
    public boolean isInitialized() {
        // Reads the shared static flag, so a fresh instance reports true once any instance's init
        // has succeeded.
        onLog("isInitialized: " + mIsInitialized);
        return mIsInitialized;
    }


    /**
     * Loads rewarded video ads from the adapter.
     *
     * @param adRequest             Ad request.
     * @param serverParameters      Parameters configured via the AdMob UI.
     * @param mediationExtrasBundle Mediation extras.
     */
    @Override
    public void loadAd(MediationAdRequest adRequest, Bundle serverParameters, Bundle mediationExtrasBundle) {

        // Re-registering routes availability and playback callbacks to the adapter that is
        // loading; the last instance to call loadAd receives them.
        SupersonicFactory.getInstance().setRewardedVideoListener(this);
        // Otherwise readiness is reported through onVideoAvailabilityChanged.
        if (SupersonicFactory.getInstance().isRewardedVideoAvailable()) {
            mMediationRewardedVideoAdListener.onAdLoaded(this);
        }
        onLog("loadAd");
    }


    /** Presents the rewarded video, using the configured placement when there is one. */
    @Override
    public void showVideo() {
        if (!TextUtils.isEmpty(placementName))
            SupersonicFactory.getInstance().showRewardedVideo(placementName);
        else {
            SupersonicFactory.getInstance().showRewardedVideo();
        }

        onLog("showVideo");
    }


    @Override public void onResume() { onLog("onResume"); }

    @Override public void onPause() { onLog("onPause"); }

    @Override public void onDestroy() { onLog("onDestroy");  }

    /**
     * Messages are written only when the parsed config enabled test logging.
     */
    private void onLog(String message) {
        if(isTestEnabled) Log.d(TAG, message);
    }

    private void initRVSupersonicSDK(Activity activity, String appKey) {

        // Only success sets the flag, so a second initialize made before the first init's callback
        // starts init again.
        if (!mIsInitialized) {

            ConfigFile.getConfigFile().setPluginData("AdMob", "2.1", String.valueOf(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE));

            String transactionId = UUID.randomUUID().toString();
            // Set before init so the init callbacks reach this instance.
            SupersonicFactory.getInstance().setRewardedVideoListener(this);
            SupersonicFactory.getInstance().initRewardedVideo(activity, appKey, transactionId);
        }
    }

    @Override
    public void onRewardedVideoInitSuccess() {

        // The flag is set before posting, so only the first success is relayed, even if a second
        // callback arrives before the posted runnable runs.
        if (mMediationRewardedVideoAdListener != null && !mIsInitialized) {

            mIsInitialized = true;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mMediationRewardedVideoAdListener.onInitializationSucceeded(GADRVSupersonicAdapter.this); }
            });
        }
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {

        // A failure after a successful init is ignored; otherwise it is relayed with code 1 and
        // the flag stays false, so a later initialize call retries.
        if (mMediationRewardedVideoAdListener != null && !mIsInitialized) {

            mIsInitialized = false;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        mMediationRewardedVideoAdListener.onInitializationFailed(GADRVSupersonicAdapter.this, 1);
                    }
            });
        }
    }


    /** Rewarded Video availability has changed */
    @Override
    public void onVideoAvailabilityChanged(final boolean available) {

        // Each change is relayed, so a true value reports onAdLoaded even when loadAd already
        // reported one for the same video.
        if (mMediationRewardedVideoAdListener != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {

                        // When availability is false, the listener gets ERROR_CODE_NO_FILL.
                        if (available) {
                            mMediationRewardedVideoAdListener.onAdLoaded(GADRVSupersonicAdapter.this);
                        } else {
                            mMediationRewardedVideoAdListener.onAdFailedToLoad(GADRVSupersonicAdapter.this, AdRequest.ERROR_CODE_NO_FILL);
                        }
                    }
            });
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (mMediationRewardedVideoAdListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                    mMediationRewardedVideoAdListener.onAdOpened(GADRVSupersonicAdapter.this);
                    // Opening is relayed as both opened and video started, because onVideoStart
                    // below is left empty.
                    mMediationRewardedVideoAdListener.onVideoStarted(GADRVSupersonicAdapter.this);
                }
            });
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (mMediationRewardedVideoAdListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    mMediationRewardedVideoAdListener.onAdClosed(GADRVSupersonicAdapter.this);
                }
            });
        }
    }

    @Override
    public void onVideoStart() { }

    @Override
    public void onVideoEnd() { }

    @Override
    public void onRewardedVideoAdRewarded(final Placement placement) {

        if (mMediationRewardedVideoAdListener != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {

                    // The Supersonic placement is handed to GADSupersonicReward to build the
                    // reward passed to onRewarded.
                    mMediationRewardedVideoAdListener.onRewarded(GADRVSupersonicAdapter.this, new GADSupersonicReward(placement));
                }
            });
        }
    }

    @Override
    public void onRewardedVideoShowFail(final SupersonicError supersonicError) {

        if (mMediationRewardedVideoAdListener != null) {

            // The error is mapped on the calling thread and captured as a final local for the
            // posted runnable.
            final int adRequestErrorType = getAdRequestErrorType(supersonicError);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mMediationRewardedVideoAdListener.onAdFailedToLoad(GADRVSupersonicAdapter.this, adRequestErrorType); }
            });
        }
    }

    // Maps Supersonic error codes to AdMob ad request error codes.
    private static int getAdRequestErrorType(SupersonicError supersonicError) {

        int adRequestErrType;

        // Codes 509 and 524 become AdRequest.ERROR_CODE_NO_FILL, 520 becomes 2, and any other code
        // becomes 0; for example, a show failure with code 524 reaches the listener as
        // onAdFailedToLoad with the no-fill code.
        switch (supersonicError.getErrorCode()) {
            case 509:
            case 524: adRequestErrType = AdRequest.ERROR_CODE_NO_FILL; break;
            case 520: adRequestErrType = 2; break;
            default:  adRequestErrType = 0; break;
        }

        return adRequestErrType;
    }
}
