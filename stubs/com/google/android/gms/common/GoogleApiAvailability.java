// Stand-in for Play services' GoogleApiAvailability: only its version-code constant.
package com.google.android.gms.common;

public class GoogleApiAvailability {
	public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 10084000;
}
