/*
 * Robolectric tests of the dialogs, the network check and the directory helper, all reached
 * through NativeUtils' statics after startGame has run. Dialogs are raised from the main looper,
 * so each check first idles it and then takes the latest dialog. Button clicks report back either
 * through the native callback or by starting an activity, and the tests read both through the
 * game's shadow.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The prompts the game raises through NativeUtils' statics once the launcher has given it its context. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest extends GameTestSupport {
	/**
	 * Idles the main looper so that a dialog queued by the call gets shown, then fails unless the
	 * latest dialog is showing.
	 */
	private static AlertDialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void continueOnAnOptionalUpdateReportsTheCancelAndStaysClosed() {
		NautilusCricket2014 game = startGame();
		// The third argument allows a later update; the last argument is the tag echoed back in
		// the callback.
		NativeUtils.displayAlertForUpdate("A new version is out", "http://store.example/app", true, "upd1");
		AlertDialog dialog = shown();
		assertEquals(game.getString(R.string.txt_vesion_check_update_now), shadowOf(dialog).getTitle().toString());
		assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());

		// The positive button reports code 15 with the tag, closes the dialog, raises no new
		// dialog and opens no link.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("callback", 15, "", "", "upd1"), awaitCallback());
		assertFalse(dialog.isShowing());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void forcedUpdateComesBackAndUpdateNowOpensTheLink() {
		NautilusCricket2014 game = startGame();
		NativeUtils.displayAlertForUpdate("Update required", "http://store.example/app", false, "upd2");
		AlertDialog forced = shown();
		// Without the later option the positive button is hidden, and dismissing the dialog raises
		// a new one with the same message.
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		forced.dismiss();
		AlertDialog again = shown();
		assertNotSame(forced, again);
		assertEquals("Update required", shadowOf(again).getMessage().toString());

		// With "later" allowed, Update Now still brings the dialog back.
		NativeUtils.displayAlertForUpdate("A new version is out", "http://store.example/app", true, "upd3");
		AlertDialog optional = shown();
		// The neutral button opens the update link in a view intent and raises the dialog again as
		// a new instance.
		optional.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertNotSame(optional, shown());
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://store.example/app", store.getDataString());
	}

	@Test
	public void alertNetworkAndDirectory() {
		NautilusCricket2014 game = startGame();
		NativeUtils.displayAlert("No coins left");
		AlertDialog alert = shown();
		assertEquals("No coins left", shadowOf(alert).getMessage().toString());
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());

		assertTrue(NativeUtils.isNetworkAvailable());
		// With no active network the check returns false.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(NativeUtils.isNetworkAvailable());

		File dir = new File(game.getFilesDir(), "dlc/players/42");
		// Creates the whole nested path in one call; a second call on the existing directory
		// leaves it in place.
		NativeUtils.createDirectory(dir.getPath());
		assertTrue(dir.isDirectory());
		NativeUtils.createDirectory(dir.getPath());
		assertTrue(dir.isDirectory());
	}
}
