package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: the downloader's alarm reaches our receiver, which starts our download service; the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {
	@Test
	public void alarmStartsTheDownloadServiceAndTheLicenceIsRefused() {
		DownloaderService.state = 0;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, NautilusCricketAlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NautilusCricketDownloaderService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(NautilusCricketDownloaderService.class, start).create().startCommand(0, 1);
		assertEquals(DownloaderService.STATE_FAILED_UNLICENSED, DownloaderService.state);
	}
}
