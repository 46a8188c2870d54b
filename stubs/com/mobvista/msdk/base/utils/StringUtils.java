// Stand-in for Mobvista's StringUtils: real null/empty checks.
package com.mobvista.msdk.base.utils;

public class StringUtils {
    public static boolean isNull(String s) { return s == null || s.length() == 0; }

    public static boolean notNull(String s) { return !isNull(s); }
}
