/*
 * Adapts Supersonic interstitial ads to the Google Mobile Ads custom-event interstitial interface.
 * requestInterstitialAd parses the JSON server parameter and registers this adapter as the
 * Supersonic interstitial listener. It then starts SDK initialization at most once while an init
 * is pending or done, and asks for an ad. Supersonic callbacks are relayed to the stored Google
 * listener on the main thread. Initialization progress lives in a static field shared by every
 * instance, so a failed init lets the next request start it again.
 */
package com.supersonic.admobadapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.supersonic.mediationsdk.config.ConfigFile;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.UUID;

import org.json.JSONObject;

public class GADISSupersonicAdapter implements CustomEventInterstitial,InterstitialListener{

    private static final String TAG = GADISSupersonicAdapter.class.getSimpleName();

    private boolean isTestEnabled;
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        try {

            // The listener is stored first so the catch block and later Supersonic callbacks can
            // report through it.
            mInterstitialListener = customEventInterstitialListener;

            // Initialization needs an Activity, so any other context fails at once with code 1.
            if (!(context instanceof Activity)) {
                onLog("Context not an Activity. Returning error!");
                mInterstitialListener.onAdFailedToLoad(1);
                return;
            }

            // The server parameter is a JSON object holding the adapter settings.
            JSONObject config = new JSONObject(serverParameter);

            // JSONObject.opt gives null when the key is absent, so a config missing isTestEnabled
            // leaves logging off, and one missing appKey reports 2 below.
            if(config.opt("isTestEnabled") != null)
                this.isTestEnabled = config.optBoolean("isTestEnabled",false);

            // Stays empty when the key is absent, so for example {"isTestEnabled":true} reaches
            // the else branch and fails with code 2 without touching the SDK.
            String appKey = "";

            if(config.opt("appKey") != null)
                appKey = config.optString("appKey");

            if (!TextUtils.isEmpty(appKey)) {

                // Registering before init and load lets readiness and failure callbacks reach this
                // instance; with several instances, the last one registered receives them.
                SupersonicFactory.getInstance().setInterstitialListener(this);
                initISSupersonicSDK((Activity) context, appKey);
                // A load is requested even while init is still pending; onInterstitialInitSuccess
                // requests the load again once init completes.
                loadISSupersonicSDK();

            } else {
                onLog("You forget to add applicationKey param in the admob parameter.");
                mInterstitialListener.onAdFailedToLoad(2);
            }

        } catch (Exception e) {
            // Any exception, such as unparsable JSON in serverParameter, is logged and reported as
            // code 2.
            onLog(e.getMessage());
            if(mInterstitialListener != null)
                mInterstitialListener.onAdFailedToLoad(2);
        }
    }


    @Override
    public void showInterstitial() {
        // Exceptions thrown while showing are reported through onAdFailedToLoad with code 0.
        try { SupersonicFactory.getInstance().showInterstitial(); }
        catch(Exception e){
            onLog(e.toString()); if(mInterstitialListener != null) mInterstitialListener.onAdFailedToLoad(0);
        }
    }


    @Override public void onDestroy() {}

    @Override public void onPause() {}

    @Override public void onResume() {}

    /**
     * isTestEnabled is set only from a parsed config, so the non-Activity message is logged only
     * if an earlier request on this instance enabled it.
     */
    private void onLog(String message) {
        if(isTestEnabled) Log.d(TAG, message);
    }

    /**
     * State moves from NOT_STARTED to PENDING when init starts, to SUCCEEDED on success, and back
     * to NOT_STARTED on failure.
     */
    private static final int INIT_NOT_STARTED = 0,INIT_PENDING = 1,INIT_SUCCEEDED = 2;

    private static int initState = INIT_NOT_STARTED;

    private void initISSupersonicSDK(Activity activity, String appKey) {

        // While PENDING or SUCCEEDED, further requests skip init and only load.
        if(initState == INIT_NOT_STARTED){

            initState = INIT_PENDING;

            ConfigFile.getConfigFile().setPluginData("AdMob","2.1",String.valueOf(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE));

            String transactionId = UUID.randomUUID().toString();
            SupersonicFactory.getInstance().initInterstitial(activity, appKey, transactionId);
        }
    }

    /**
     * When an ad is already ready, the ready path runs directly instead of loading again.
     */
    private void loadISSupersonicSDK() {

        if(SupersonicFactory.getInstance().isInterstitialReady()){
            onInterstitialReady();
        } else {
            SupersonicFactory.getInstance().loadInterstitial();
        }
    }

    /**
     * The load is requested before the state reaches SUCCEEDED.
     */
    @Override public void onInterstitialInitSuccess() { loadISSupersonicSDK(); initState = INIT_SUCCEEDED; }

    /**
     * Resetting lets the next requestInterstitialAd start init again; no failure is relayed to the
     * Google listener here.
     */
    @Override public void onInterstitialInitFailed(SupersonicError supersonicError) {initState = INIT_NOT_STARTED;}

    @Override
    public void onInterstitialReady() {

        // Every relay posts to the main looper, so Google listener calls run on the main thread
        // whatever thread Supersonic uses; the null check drops events that arrive before any
        // request stored a listener.
        if (mInterstitialListener != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mInterstitialListener.onAdLoaded(); }
            });

        }
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError supersonicError) {
        if (mInterstitialListener != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mInterstitialListener.onAdFailedToLoad(2); }
            });
        }
    }

    @Override
    public void onInterstitialOpen() {
        if (mInterstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mInterstitialListener.onAdOpened(); }
            });
        }
    }

    @Override
    public void onInterstitialClose() {
        if (mInterstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mInterstitialListener.onAdClosed(); }
            });
        }
    }

    @Override
    public void onInterstitialShowSuccess() {
        if (mInterstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // A successful show is relayed as onAdLeftApplication.
                    @Override public void run() { mInterstitialListener.onAdLeftApplication(); }
            });
        }
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError supersonicError) {
        if (mInterstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // Show failures reuse onAdFailedToLoad with code 0, the same code that
                    // showInterstitial reports for exceptions.
                    @Override public void run() { mInterstitialListener.onAdFailedToLoad(0); }
            });
        }
    }

    @Override
    public void onInterstitialClick() {

        if (mInterstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { mInterstitialListener.onAdClicked(); }
            });
        }
    }
}
