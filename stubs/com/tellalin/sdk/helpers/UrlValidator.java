// Stand-in for the Tellalin SDK's UrlValidator: android.webkit.URLUtil's check.
package com.tellalin.sdk.helpers;

import android.webkit.URLUtil;

public class UrlValidator {
    public static boolean isValidUrl(String url) { return URLUtil.isValidUrl(url); }
}
