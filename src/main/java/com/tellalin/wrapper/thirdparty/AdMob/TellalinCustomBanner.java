/*
 * Adapts a Tellalin banner to AdMob's custom-event banner interface. requestBannerAd reads
 * Tellalin settings from the JSON server parameter and configures the SDK with an Activity. It
 * then creates a banner view sized from the AdMob AdSize, registers this object as the banner
 * delegate and starts the load. The SDK answers through bannerLoaded or bannerLoadFailed, which
 * post the result to the AdMob listener on the main thread. onDestroy releases the view, and a
 * success that arrives after that is not reported.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.banners.TellalinBannerView;
import com.tellalin.sdk.debugging.Logger;

import org.json.JSONObject;

/**
 * AdMob wrapper for banner call handling
 */
public class TellalinCustomBanner implements CustomEventBanner, TellalinAds.Banner.BannerAdDelegate {

    /**
     * Class: AdMob custom banner event that loads one TellalinBannerView per request and relays the
     * Tellalin load result to the AdMob listener.
     */
    private final String logTag = "TellalinAdMobWrapperBanner";
    /**
     * Set only when a request passes validation; while it is null, the delegate callbacks post
     * nothing.
     */
    private CustomEventBannerListener listener = null;
    private String screenName = "Test";
    private String appId;
    private String secKey;
    private String thirdPartyUserId;
    private TellalinBannerView bannerView;
    /**
     * Starts true and is replaced by TELLALIN_DEBUG once the server parameter parses; it gates the
     * Log calls here and is also handed to the SDK's debugging switch.
     */
    private boolean debug = true;

    public TellalinCustomBanner() { }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
                                AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        if (debug) {
            Log.d(logTag, " Request banner ad");
        }
        // Any parse error, including malformed JSON, is caught; fields read before the error keep
        // their new values. An empty or null parameter skips parsing and leaves appId and secKey
        // null, which the check below rejects.
        try {
            if (!TextUtils.isEmpty(serverParameter)) {
                JSONObject data = new JSONObject(serverParameter);
                // An absent key takes the default given here. For example, {"TELLALIN_APP_ID":"a"}
                // yields screen name "Test" and key "", so the request is rejected.
                screenName = data.optString("TELLALIN_SCREEN_NAME", "Test");
                appId = data.optString("TELLALIN_APP_ID", "");
                secKey = data.optString("TELLALIN_SEC_KEY", "");
                thirdPartyUserId = data.optString("TELLALIN_THIRD_PARTY_USERID", "12345");
                debug = data.optBoolean("TELLALIN_DEBUG",true);
            }
        } catch (Throwable e) {
            if (debug) {
                Log.e(logTag, "Failed to parse server parameters");
            }
        }

        // A missing app id or key becomes "", and a context that is not an Activity cannot be
        // configured, so the request stops here and the listener is told the load failed.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secKey) && context instanceof Activity) {
            this.listener = listener;
            // The SDK is configured before the view is created and the load starts; the Activity
            // cast relies on the instanceof check above.
            TellalinAds.setTellalinConfig(appId, secKey, (Activity) context);
            TellalinAds.setThirdPartyUserId(thirdPartyUserId);
            TellalinAds.Debugging.shouldDebug(context,debug);
            bannerView = new TellalinBannerView(context);
            // The view takes the width and height reported by the AdMob AdSize as its layout size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidth(), adSize.getHeight());
            bannerView.setLayoutParams(params);
            // The delegate is registered before loadBanner so that the load result reaches
            // bannerLoaded or bannerLoadFailed.
            TellalinAds.Banner.setDelegate(this);
            TellalinAds.Banner.loadBanner(screenName, bannerView);
        } else {
            Logger.e("TellalinAdMobWrapperBannerInvalid details. Abort request");
            // The listener argument is used here because the field is not assigned on this path.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Log.d(logTag, " Destroy banner ad");
        }
        // Guards against onDestroy running before any view exists or running twice. Clearing the
        // field also stops a pending bannerLoaded post from handing AdMob the released view.
        if (bannerView != null) {
            TellalinAds.Banner.destroyContainer(bannerView);
            bannerView = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void bannerLoaded(String adNetwork) {
        if (debug) {
            Log.d(logTag, " Banner loaded");
        }
        if (listener != null) {
            // Posting to the main looper makes the listener call run on the UI thread, whatever
            // thread the SDK used for this callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // A banner destroyed since the post is not reported.
                    if (bannerView != null) {
                        listener.onAdLoaded(bannerView);
                    }
                }
            });
        }
    }

    @Override
    public void bannerLoadFailed(String adNetwork, String error) {
        if (debug) {
            Log.d(logTag, " Banner load failed " + error);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Every load failure is reported as no-fill. The Tellalin error text is only
                    // logged.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }
}
