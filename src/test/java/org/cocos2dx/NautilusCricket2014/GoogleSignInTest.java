/*
 * Checks Google sign-in through AzureManager: the account chooser flow, the Play Games flow with
 * its contacts permission prompt, failures at each stage and the guest sign-in. PlayServices'
 * static fields stage the account, profile, player, availability, token and connection error that
 * the game will see. The server answers GoogleLogin as staged. The tests then wait for native
 * callbacks and game events, and inspect the request body and the saved GoogleUserdata.dat file.
 * The staged state is reset before and after each test.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Google sign-in through the account chooser or Play Games, and the guest sign-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest extends GameTestSupport {
	static final String NETWORK = "Unable to communicate with server, please check your network connection and try again.";
	/**
	 * Birthdays are built relative to the current year, so the expected age band holds whatever
	 * year the tests run in.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@Before
	@After
	public void resetPlayServices() {
		// Clears the staged Play Services answers so a failure staged in one test cannot leak into
		// another.
		PlayServices.reset();
	}

	/**
	 * Builds a GoogleLogin reply whose token is "tok-" plus the uid and whose entity id is 7.
	 */
	static String login(String uid, String name, String googleId) {
		return "{\"uid\":\"" + uid + "\",\"userId\":\"" + name + "\",\"mobileServiceAuthenticationToken\":\"tok-" + uid
				+ "\",\"userdatablobname\":\"blob\",\"googleid\":\"" + googleId + "\",\"entityId\":7}";
	}

	/**
	 * The native call expected for one user-details game event, as the list the bridge records.
	 */
	static List<Object> event(String action, String label) {
		return Arrays.asList("nativeSendGameEventState", "USER DETAILS", action, label);
	}

	/**
	 * Stages the account name, the Plus person and the Games player that sign-in will read.
	 */
	static void signInAs(String account, Person person, Player player) {
		PlayServices.accountName = account;
		PlayServices.person = person;
		PlayServices.player = player;
	}

	@Test
	public void accountChooserLoginPostsTheGoogleProfile() throws Exception {
		signInAs("alice@mail.test", new Person("plus-alice", "Alice", Person.Gender.FEMALE, (YEAR - 30) + "-03-04", "en",
				"http://img/alice"), new Player("g-alice", "Ace", null));
		NautilusCricket2014 game = startGame();
		// Granting GET_ACCOUNTS up front lets googleLogin go straight to the account chooser, with
		// no permission prompt.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		server.answer("Google/GoogleLogin", 200, login("guid-alice", "Alice", "g-alice"));

		AzureManager.googleLogin("login");
		// googleLogin starts the chooser for a result. Feeding its result back with an account
		// name continues the login.
		Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.getAction());
		shadowOf(game).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@mail.test"));

		// After the chooser the callback id is empty, not "login".
		assertEquals(Arrays.asList("callback", 8, "", "", ""), awaitCallback());
		assertEquals("Google/GoogleLogin", server.requests().get(0).name);
		// Gender FEMALE is sent as "1" (Bob's MALE goes as "0" below). Uid is the Plus id, and the
		// player's id and name are sent alongside.
		assertEquals(JsonParser.parseString("{\"Emailid\":\"alice@mail.test\",\"Uid\":\"plus-alice\",\"Username\":\"Alice\","
				+ "\"Gender\":\"1\",\"Locale\":\"en\",\"IsGuestUser\":false,\"GuestGuid\":\"na\",\"Url\":\"http://img/alice\","
				+ "\"Platform\":\"Android\",\"GooglePlayerID\":\"g-alice\",\"GooglePlayerName\":\"Ace\"}"), JsonParser.parseString(server.requests().get(0).body));
		// Born in March of YEAR minus 30, the user is 29 or 30 depending on the date. Both fall in
		// the "25-34" band sent as the AGE event.
		assertEquals(Arrays.asList(event("AGE", "25-34"), event("SEX", "FEMALE")), awaitNative("nativeSendGameEventState", 2));
		// The saved profile mirrors the request, but gender is a number here and not a string.
		String saved = new String(Files.readAllBytes(Paths.get(AzureManager.getWritablePath(), "GoogleUserdata.dat")));
		assertEquals(JsonParser.parseString("{\"googleUserData\":[{\"email\":\"alice@mail.test\",\"id\":\"plus-alice\","
				+ "\"name\":\"Alice\",\"gender\":1,\"locale\":\"en\",\"url\":\"http://img/alice\",\"googlePlayerId\":\"g-alice\","
				+ "\"googlePlayerName\":\"Ace\"}]}"), JsonParser.parseString(saved));
		assertTrue(AzureManager.isUserLoggedIn());
		assertEquals("Alice", AzureManager.getUserName());

		// Already logged in with Google: 8 at once, no second request.
		AzureManager.postGGPSSignin("again");
		assertEquals(Arrays.asList("callback", 8, "", "", "again"), awaitNative("callback", 2).get(1));
		assertEquals(1, server.requests().size());
	}

	@Test
	public void playGamesSignInAsksForContactsThenLogsIn() {
		signInAs("bob@mail.test", new Person("plus-bob", "Bob", Person.Gender.MALE, (YEAR - 50) + "-11-30", "hi", "http://img/bob"),
				new Player("g-bob", "Bobby", "icon-bob.png"));
		NautilusCricket2014 game = startGame();
		server.answer("Google/GoogleLogin", 200, login("guid-bob", "Bob", "g-bob"));

		AzureManager.googleGPSSignIn("gps");
		shadowOf(Looper.getMainLooper()).idle();
		// The game first shows a dialog before asking for the contacts permission. Pressing its
		// positive button leads to the request.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The game asks with request code 381. The test must pass the same code back for the
		// result to be handled.
		assertEquals(381, shadowOf(game).getLastRequestedPermission().requestCode);
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		game.onRequestPermissionsResult(381, new String[] {Manifest.permission.GET_ACCOUNTS},
				new int[] {PackageManager.PERMISSION_GRANTED});

		assertEquals(Arrays.asList("callback", 8, "", "", "gps"), awaitCallback());
		JsonObject body = JsonParser.parseString(server.requests().get(0).body).getAsJsonObject();
		assertEquals("0", body.get("Gender").getAsString());
		assertEquals("bob@mail.test", body.get("Emailid").getAsString());
		assertEquals("Bobby", body.get("GooglePlayerName").getAsString());
		// The age and sex go once before the permission prompt and again with the login.
		List<Object> age = event("AGE", "45-45+"), sex = event("SEX", "MALE");
		assertEquals(Arrays.asList(age, sex, age, sex), awaitNative("nativeSendGameEventState", 4));
		assertEquals("Bob", AzureManager.getUserName());
	}

	@Test
	public void failedGoogleLoginsReport9() {
		// A null birthday is staged here. The failures below are checked only through their
		// callbacks.
		signInAs("bob@mail.test", new Person("plus-bob", "Bob", Person.Gender.MALE, null, "hi", "http://img/bob"),
				new Player("g-bob", "Bobby", null));
		NautilusCricket2014 game = startGame();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);

		PlayServices.available = 1; // SERVICE_MISSING
		AzureManager.googleLogin("nogms");
		assertEquals(Arrays.asList("callback", 9, NETWORK, "", "nogms"), awaitCallback());
		// With Play Services missing, the chooser is never started.
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		PlayServices.available = 0; // no account picked
		AzureManager.googleLogin("cancel");
		// A cancelled chooser reports 9 with an empty callback id.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("callback", 9, NETWORK, "", ""), awaitNative("callback", 2).get(1));

		PlayServices.token = null; // no token for the account
		// getTokenAndLogin with no token for the account fails with 9 before any request.
		AzureManager.getTokenAndLogin("bob@mail.test");
		assertEquals(Arrays.asList("callback", 9, NETWORK, "", ""), awaitNative("callback", 3).get(2));

		PlayServices.connectionError = 7; // NETWORK_ERROR
		AzureManager.googleGPSSignIn("offline");
		assertEquals(Arrays.asList("callback", 9, NETWORK, "", "offline"), awaitNative("callback", 4).get(3));

		// The server refuses: its reply is the message.
		PlayServices.connectionError = 0;
		server.answer("Google/GoogleLogin", 403, "{\"error\":\"banned\"}");
		AzureManager.googleGPSSignIn("refused");
		assertEquals(Arrays.asList("callback", 9, "{\"error\":\"banned\"}", "", "refused"), awaitNative("callback", 5).get(4));
		// After the 403 reply nothing is saved, so the user is still logged out.
		assertFalse(AzureManager.isUserLoggedIn());

		// Called before the client connects, the login waits for the connection.
		game.signOut();
		AzureManager.postGGPSSignin("late");
		assertEquals(Arrays.asList("callback", 9, "{\"error\":\"banned\"}", "", "late"), awaitNative("callback", 6).get(5));
	}

	@Test
	public void guestSignInReports78EitherWay() {
		startGame();
		AzureManager.guestSignIn("guest");
		// With no saved session, guest sign-in still reports 78, but carries the network message.
		assertEquals(Arrays.asList("callback", 78, NETWORK, "", "guest"), awaitCallback());

		// A saved type-3 session with a custom:guest uid makes the second guest sign-in report 78
		// with an empty message.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit()
				.putString("UID_RC14FLAGSHIP", "custom:guest").putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true)
				.putInt("USER_TYPE_RC14FLAGSHIP", 3).commit();
		startGame();
		AzureManager.guestSignIn("guest");
		assertEquals(Arrays.asList("callback", 78, "", "", "guest"), awaitNative("callback", 2).get(1));
	}
}
