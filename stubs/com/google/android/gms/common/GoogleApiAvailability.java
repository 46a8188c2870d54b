// Stand-in for Play services' GoogleApiAvailability: only its version-code constant, under the one-letter name its callers use.
package com.google.android.gms.common;

public class GoogleApiAvailability {
	public static final int a = 10084000;
}
