package org.cocos2dx.NautilusCricket2014;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Gets an OAuth token for the account picked in the account chooser off the main thread, then
 * completes the Google login through AzureManager.googleGPSSignIn. Failures report
 * kNetworkErrorMessageFailure with an empty callback target, as getTokenAndLogin does.
 */
public class GoogleTokenAndLoginTask extends AsyncTask<Void, Void, String> {
	private final NautilusCricket2014 activity;
	private final String scope;
	private final String accountName;

	public GoogleTokenAndLoginTask(NautilusCricket2014 activity, String scope, String accountName) {
		this.activity = activity;
		this.scope = scope;
		this.accountName = accountName;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return GoogleAuthUtil.getToken(activity, accountName, scope);
		} catch (Exception e) {
			Log.e("GoogleTokenAndLoginTask", "No token for " + accountName + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String token) {
		if (token == null) {
			AzureManager.handleCallBack(AzureManager.kNetworkErrorMessageFailure, "Unable to communicate " +
					"with server, please check your network connection and try again.", "", "");
		} else {
			AzureManager.googleGPSSignIn("");
		}
	}
}
