/*
 * Receives alarm broadcasts and passes the context, the intent and
 * NautilusCricketDownloaderService to the expansion downloader library; a NameNotFoundException is
 * only printed.
 */
package org.cocos2dx.NautilusCricket2014;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.b_2;

public class NautilusCricketAlarmReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			b_2.a(context, intent, NautilusCricketDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
