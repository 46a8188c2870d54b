// Stand-in for the Facebook service behind the SDK stand-ins (no SDK class): the account a test or the start gives, the outcome of the next dialog, and what was shared or requested.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FacebookAccount {
	/** The Graph "me" user (no user: logins fail) and the "my friends" list. */
	public static JSONObject user;
	public static JSONArray friends;
	/** Permissions a login grants; null grants what it asks for. */
	public static Set<String> permissions;
	/** While set, Graph requests answer with this error. */
	public static String graphError;
	/** Whether the Facebook app can show the share dialog (else ShareApi is used). */
	public static boolean appInstalled = true;
	/** Outcome of the next "login", "share" or "request": "cancel", or an error message; used once. */
	public static final Map<String, String> next = new HashMap<>();
	/** Each successful share ("share [photo WxH]") and game request ("request title: message"), in order; its id is its position from 1. */
	public static final List<String> sent = new ArrayList<>();

	public static void reset() {
		user = null; friends = null; permissions = null; graphError = null; appInstalled = true;
		next.clear(); sent.clear();
		AccessToken.setCurrentAccessToken(null);
	}

	/** A dialog's result data: null when cancelled, "error" on failure, else "id" (a success records what). */
	public static Intent result(String outcome, String what) {
		if ("cancel".equals(outcome)) return null;
		if (outcome != null) return new Intent().putExtra("error", outcome);
		if (what != null) sent.add(what);
		return new Intent().putExtra("id", String.valueOf(sent.size()));
	}

	/** Returns a dialog's result to the activity on the main looper, as Android does for startActivityForResult. */
	public static void deliver(Activity activity, int requestCode, Intent data) {
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				m.setAccessible(true);
				m.invoke(activity, requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
			}
		});
	}
}
