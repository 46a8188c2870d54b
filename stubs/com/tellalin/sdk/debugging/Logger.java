// Stand-in for the Tellalin SDK's Logger: android.util.Log under the tag "Tellalin" while logging is on.
package com.tellalin.sdk.debugging;

import android.util.Log;

public class Logger {
    public static boolean shouldLog;

    public static boolean getShouldLog() { return shouldLog; }

    public static void d(String msg) { if (shouldLog) Log.d("Tellalin", msg); }

    public static void i(String msg) { if (shouldLog) Log.i("Tellalin", msg); }

    public static void e(String msg) { if (shouldLog) Log.e("Tellalin", msg); }

    public static void printStackTrace(Throwable th) { printStackTrace("", th); }

    public static void printStackTrace(String msg, Throwable th) { if (shouldLog) Log.e("Tellalin", msg, th); }
}
