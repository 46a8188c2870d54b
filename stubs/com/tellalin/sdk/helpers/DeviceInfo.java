// Stand-in for the Tellalin SDK's DeviceInfo: device type from the screen size class, SDK level from Build.
package com.tellalin.sdk.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceInfo {
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "TABLET" : "PHONE";
    }

    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
}
