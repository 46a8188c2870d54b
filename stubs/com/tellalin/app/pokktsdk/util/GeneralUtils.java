// Stand-in for the Tellalin SDK's GeneralUtils: plain helpers; post runs on the main looper.
package com.tellalin.app.pokktsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.VideoExtraAction;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class GeneralUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void trackExtraActionClick(Context context, VideoExtraAction extraAction) {
        Logger.d("extra action clicked: " + extraAction.getActionUrl());
    }

    public static boolean shouldRetainVideo(AdCampaign campaign, AdNetworkInfo networkInfo) {
        return campaign.retainVideo;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void reportPlayError(Context context, AdCampaign campaign, String offerId, AdNetworkInfo networkInfo) {
        Logger.e("play error: offer " + offerId + " on " + networkInfo.getName());
    }
}
