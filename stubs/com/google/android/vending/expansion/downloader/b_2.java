// Stand-in for the APK expansion downloader's DownloaderClientMarshaller, under the name its caller uses: a() is startDownloadServiceIfRequired, which starts the download service; that service's licence check decides.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class b_2 {
    public static final int LVL_CHECK_REQUIRED = 1;

    /** No expansion file is ever present here, so the service is always started for a licence check. */
    public static int a(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.startService(new Intent(context, serviceClass));
        return LVL_CHECK_REQUIRED;
    }
}
