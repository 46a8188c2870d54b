// Stand-in for the Facebook SDK's ShareDialog: a shown share answers as an activity result on the main looper (FacebookAccount.next "share" cancels or fails it).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookAccount;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	public enum Mode { AUTOMATIC }

	static final int REQUEST_CODE = 64207;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return FacebookAccount.appInstalled;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra("id")));
	}

	public void show(SharePhotoContent content, Mode mode) {
		FacebookAccount.deliver(activity, REQUEST_CODE,
				FacebookAccount.result(FacebookAccount.next.remove("share"), "share " + content));
	}
}
