// Stand-in for the Facebook SDK's GameRequestDialog: a shown request answers as an activity result on the main looper (FacebookAccount.next "request" cancels or fails it).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookAccount;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
	public static class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	static final int REQUEST_CODE = 64208;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> new Result(data.getStringExtra("id")));
	}

	public void show(GameRequestContent content) {
		FacebookAccount.deliver(activity, REQUEST_CODE,
				FacebookAccount.result(FacebookAccount.next.remove("request"), "request " + content));
	}
}
