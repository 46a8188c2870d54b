// Stand-in for the Facebook SDK's CallbackManager: the activity passes its results on; each reaches the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();
	private final Map<Integer, Function<Intent, ?>> results = new HashMap<>();

	/** Used by the stand-ins' registerCallback: a later callback for the same code replaces the earlier one. */
	public <R> void register(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
		callbacks.put(requestCode, callback);
		results.put(requestCode, result);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback callback = callbacks.get(requestCode);
		if (callback == null) return false;
		if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
		else if (data.hasExtra("error")) callback.onError(new FacebookException(data.getStringExtra("error")));
		else callback.onSuccess(results.get(requestCode).apply(data));
		return true;
	}
}
