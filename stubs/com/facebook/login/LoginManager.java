// Stand-in for the Facebook SDK's LoginManager: a login answers as an activity result on the main looper, granting a token for FacebookAccount's user (FacebookAccount.next "login" cancels or fails it).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAccount;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
	static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * Any permission is accepted here; the SDK throws a FacebookException when publish permissions
	 * reach a read login.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		String outcome = FacebookAccount.next.remove("login");
		if (outcome == null && FacebookAccount.user == null) outcome = "No Facebook account";
		Set<String> granted = FacebookAccount.permissions;
		if (granted == null) {
			granted = new HashSet<>(permissions);
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (token != null) granted.addAll(token.getPermissions());
		}
		Intent data = FacebookAccount.result(outcome, null);
		if (data != null) data.putStringArrayListExtra("permissions", new ArrayList<>(granted));
		FacebookAccount.deliver(activity, REQUEST_CODE, data);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> {
			AccessToken.setCurrentAccessToken(new AccessToken(data.getStringArrayListExtra("permissions"),
					new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000)));
			return new LoginResult();
		});
	}

	/**
	 * Only the token is cleared; the SDK's logOut also clears the current Profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
