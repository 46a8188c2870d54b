// Stand-in for Play services' GoogleAuthUtil: answers PlayServices.token for any account and scope (none: IOException); like Play services, refuses the main thread.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.PlayServices;

import java.io.IOException;

public class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		if (PlayServices.token == null) throw new IOException("No token for " + accountName);
		return PlayServices.token;
	}
}
