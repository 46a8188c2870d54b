// Stand-in for Play services' GooglePlayServicesUtil: answers PlayServices.available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return PlayServices.available;
	}
}
