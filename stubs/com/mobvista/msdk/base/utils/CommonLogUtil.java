// Stand-in for Mobvista's CommonLogUtil: real; logs through android.util.Log.
package com.mobvista.msdk.base.utils;

import android.util.Log;

public class CommonLogUtil {
    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
