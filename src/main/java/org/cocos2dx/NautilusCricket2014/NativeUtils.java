/*
 * Static helpers for the native side of the game: plain alerts, a blocking update prompt, a
 * network check and directory creation. setContext must run first with the NautilusCricket2014
 * activity, because it casts the context and the other helpers use both stored references.
 * sharedInstance only exists to give callers an object on which to call setContext. The update
 * prompt shares the updateInProgress flag between its buttons and its dismiss listener.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NativeUtils {
	private static Context appContext = null;
	private static NautilusCricket2014 activity = null;
	private static NativeUtils instance = null;
	private static boolean updateInProgress = false;

	public static NativeUtils sharedInstance() {
		if (instance == null) {
			instance = new NativeUtils();
		}
		return instance;
	}

	public void setContext(Context ctx) {
		NativeUtils.appContext = ctx;
		NativeUtils.activity = (NautilusCricket2014)NativeUtils.appContext;
	}

	public static void displayAlert(String alertMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setMessage(alertMessage);
		builder.setNeutralButton(appContext.getResources().getString(
				android.R.string.ok), null);
		builder.create().show();
	}
	
	public static void displayAlertForUpdate(final String alertMessage, final String downloadLink, final boolean allowUpdateLater, final String updateCode) {
		// Reset on each call, so a prompt with allowUpdateLater can be dismissed until Update Now
		// is pressed.
		updateInProgress = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder;
				
				try {
					// Tries the light device theme first and falls back to the default builder if
					// that constructor throws.
					builder = new AlertDialog.Builder(appContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				} catch (Exception e) {
					builder = new AlertDialog.Builder(appContext);
				}
				
				builder.setTitle(R.string.txt_vesion_check_update_now);
				builder.setMessage(alertMessage);
				builder.setCancelable(false);
				if (allowUpdateLater) {
					builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateInProgress = false;
							
							// Notify the mobile service that the update was cancelled
							AzureManager.onUpdateCancelled(updateCode);
						}
					});
				}
				// Copy into a final local so the dismiss listener can capture it; builder itself
				// is assigned in both try and catch.
				final AlertDialog.Builder builder4 = builder;
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						// The dialog reopens after every dismiss unless a later update is allowed
						// and none was started, so a required update cannot be skipped.
						if (allowUpdateLater == true && updateInProgress == false)
							return;

						builder4.show();
					}
				});
				builder.setNeutralButton("Update Now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Clicks arrive on the UI thread, where runOnUiThread runs at
								// once, so the flag is set before the dismiss that follows the
								// click.
								updateInProgress = true;
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
								appContext.startActivity(intent);
							}
						});
					}
				});
				builder.create().show();
			}
		});
	}
	
	
	public static boolean isNetworkAvailable() {
		// Delegates to the activity, so setContext must already have run.
		return activity.isNetworkConnected();
	}

	public static void createDirectory(String path) {
		// mkdirs also creates missing parent folders; its success result is ignored.
		new File(path).mkdirs();
	}
}
