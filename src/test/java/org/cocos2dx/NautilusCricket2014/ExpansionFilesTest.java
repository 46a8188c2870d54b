/*
 * Starts the game and checks that it starts NautilusCricketDownloaderService, that running that
 * service's start command leaves DownloaderService in its unlicensed failure state, and that a
 * broadcast to NautilusCricketAlarmReceiver starts the same service again.
 */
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

/** The game's start, and later the downloader's alarm through our receiver, start our download service; the licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest extends GameTestSupport {
	@Test
	public void startAndAlarmStartTheDownloadServiceAndTheLicenceIsRefused() {
		// state is static, so it is reset first to tell this run's result from one left by another
		// test.
		DownloaderService.state = 0;
		Application app = RuntimeEnvironment.getApplication();
		startGame();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NautilusCricketDownloaderService.class.getName(), start.getComponent().getClassName());
		// Builds the service from the exact intent the game sent and runs one start command with
		// start id 1.
		Robolectric.buildService(NautilusCricketDownloaderService.class, start).create().startCommand(0, 1);
		assertEquals(DownloaderService.STATE_FAILED_UNLICENSED, DownloaderService.state);

		app.sendBroadcast(new Intent(app, NautilusCricketAlarmReceiver.class));
		// The broadcast reaches the receiver only when the main looper runs, so it is idled before
		// the next started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		start = shadowOf(app).getNextStartedService();
		assertEquals(NautilusCricketDownloaderService.class.getName(), start.getComponent().getClassName());
	}
}
