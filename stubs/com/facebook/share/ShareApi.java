// Stand-in for the Facebook SDK's ShareApi: posts at once, answering on the main looper (FacebookAccount.next "share" cancels or fails it).
package com.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookAccount;
import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
	public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
		CallbackManager answer = CallbackManager.Factory.create();
		answer.register(0, callback, data -> new Sharer.Result(data.getStringExtra("id")));
		Intent data = FacebookAccount.result(FacebookAccount.next.remove("share"), "share " + content);
		new Handler(Looper.getMainLooper()).post(() ->
				answer.onActivityResult(0, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data));
	}
}
