// Stand-in for the Tellalin SDK's AdFileUtils: plain; ad files live under root/<appId>/, a campaign says whether its video is cached.
package com.tellalin.app.pokktsdk.util;

import android.content.Context;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.io.File;

public class AdFileUtils {
    /** Base folder of the SDK's files; a test may point it elsewhere. */
    public static File root = new File(System.getProperty("java.io.tmpdir"), "tellalin");

    public static boolean isVideoCached(Context context, AdCampaign campaign, AdNetworkInfo networkInfo) {
        return campaign.videoCached;
    }

    public static String getExtraActionDirectory(String appId) {
        return new File(root, appId + "/extra_actions").getPath();
    }

    public static String getVideoDirectory(String appId) {
        return new File(root, appId + "/videos").getPath();
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
