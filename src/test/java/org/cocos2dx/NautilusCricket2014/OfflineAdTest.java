/*
 * Checks the offline ad screen, MainActivity, as the game's static showOfflineAd opens it with the
 * ad file path, an ad type and a link. Type 0 shows the file as an image that opens the link when
 * tapped. Type 1 plays it as a video with a countdown and a delayed close button. An unknown or
 * missing type, or a playback error, finishes the screen. Each test starts the game first,
 * captures the intent it fires and builds MainActivity from that intent.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The offline ad screen as the started game opens it through showOfflineAd, naming the ad's file, type and link. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdTest extends GameTestSupport {
	/**
	 * The link the ad should open on a tap, checked against the VIEW intent's data.
	 */
	private static final String LINK = "http://ads.example/offer";
	private NautilusCricket2014 game;

	@Before
	public void startTheGame() {
		game = startGame();
	}

	/**
	 * showOfflineAd only fires an intent from the game. The returned controller is not yet
	 * created, so each test chooses how far to drive its lifecycle.
	 */
	private ActivityController<MainActivity> start(String adName, int adType) {
		NautilusCricket2014.showOfflineAd(adName, adType, LINK);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	/**
	 * Ad files go in the cache dir, and their full path is passed as the ad name.
	 */
	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	@Test
	public void imageAdShowsTheFileOpensTheLinkAndCloses() throws IOException {
		File png = file("ad.png");
		// A 40 by 20 PNG lets the test confirm that the shown bitmap is decoded from this very
		// file.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		MainActivity ad = start(png.getPath(), 0).setup().get();

		Bitmap shown = ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(20, shown.getHeight());
		// Robolectric's bitmap description names the source file, which proves the view was loaded
		// from the path.
		assertEquals("Bitmap for file:" + png.getPath(), shadowOf(shown).getDescription());
		ad.findViewById(R.id.imageView2).performClick();
		Intent opened = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(LINK, opened.getDataString());

		// A touch shows the pressed art, the release the normal art, and the tap runs closeAd.
		ImageButton close = ad.findViewById(R.id.imageButton1);
		// The button swaps its drawable on touch, and the screen is still open between press and
		// release.
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		assertEquals(R.drawable.button, shadowOf(close.getDrawable()).getCreatedFromResId());
		assertFalse(ad.isFinishing());
		close.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
		assertEquals(R.drawable.button_normal, shadowOf(close.getDrawable()).getCreatedFromResId());
		// Finishing only shows after the looper runs, since the close is handled after the touch
		// is released.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isFinishing());

		MainActivity other = start(png.getPath(), 0).setup().get();
		// For an image ad, back finishes the screen at once.
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	/** Real time: the ad's timers are java.util.Timer threads. */
	@Test
	public void videoAdCountsDownOnceItIsPreparedAndClosesFromThreeSeconds() throws Exception {
		// Threads alive before the test are recorded so the end check looks only at timer threads
		// this ad started.
		List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
		File video = file("ad.3gp");
		// An empty file is enough: only its path reaches the video view.
		video.createNewFile();
		ActivityController<MainActivity> controller = start(video.getPath(), 1).setup();
		MainActivity ad = controller.get();
		ShadowVideoView player = shadowOf((VideoView) ad.findViewById(R.id.myvideoview));
		assertEquals(video.getPath(), player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		Button countdown = ad.findViewById(R.id.imageButn);
		View close = ad.findViewById(R.id.imageButton1);

		// The countdown starts from onPrepared, so it is called by hand and the elapsed times are
		// measured from here.
		player.getOnPreparedListener().onPrepared(null);
		long prepared = System.currentTimeMillis();
		// The checks fall half a second after whole seconds to stay clear of a tick. The count
		// drops by one each second, so 14 at 1.5 s and 0 at 15.5 s.
		at(prepared + 1500);
		assertEquals("            14", countdown.getText().toString());
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertFalse(close.isShown());
		// Back does nothing until the close button has appeared.
		ad.onBackPressed();
		assertFalse(ad.isFinishing());
		at(prepared + 3500);
		// By 3.5 s the close button is shown.
		assertTrue(close.isShown());
		at(prepared + 15500);
		assertEquals("            0", countdown.getText().toString());
		// Shortly after reaching 0 the countdown button is hidden.
		at(prepared + 16700);
		assertEquals(View.INVISIBLE, countdown.getVisibility());

		ad.onBackPressed();
		assertTrue(ad.isFinishing());
		// Leaving the screen stops the video.
		assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
		// Both timers end with the screen.
		controller.pause().stop().destroy();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				// Each new Timer thread gets up to two seconds to end once the activity is
				// destroyed.
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
	}

	@Test
	public void playbackErrorOrUnknownTypeFinishes() throws IOException {
		File video = file("ad.3gp");
		video.createNewFile();
		ActivityController<MainActivity> controller = start(video.getPath(), 1).setup();
		assertFalse(controller.get().isFinishing());
		// A playback error finishes the screen straight away.
		shadowOf((VideoView) controller.get().findViewById(R.id.myvideoview)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// An intent with no adType extra finishes the screen during create, as does type 3 below.
		Intent untyped = new Intent(game, MainActivity.class).putExtra("adName", video.getPath());
		assertTrue(Robolectric.buildActivity(MainActivity.class, untyped).create().get().isFinishing());
		assertTrue(start(video.getPath(), 3).create().get().isFinishing());
	}

	/** Sleeps until the wall-clock time, then runs what the timers posted to the main looper. */
	private static void at(long time) throws InterruptedException {
		// Clamped at zero so a time already past does not make the sleep throw. The idle then runs
		// whatever the timers posted in the meantime.
		Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
