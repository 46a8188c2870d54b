/*
 * Robolectric tests of session handling: registration, email login, guest sessions, logout and the
 * login gift, all driven through the manager's public static calls against the recorded server.
 * Each test sets up state in the game's shared prefs or writable directory, starts the game and
 * calls in. It then checks the native callback records, the request bodies and tokens, and what
 * was written to prefs and files. callback(n) waits for n records, so the tests number them in
 * call order.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Session and email account through AzureManager's public calls. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends GameTestSupport {
	/**
	 * Message expected when the server cannot be reached, or when it answers success with an empty
	 * body.
	 */
	static final String NETWORK = "Unable to communicate with server, please check your network connection and try again.";
	/**
	 * Login reply with single-quoted keys, which Gson's lenient parser accepts. Its uid, token,
	 * entity id and coins are what the later profile and prefs checks expect.
	 */
	static final String ALICE = "{'uid':'guid-alice','userId':'custom:alice','mobileServiceAuthenticationToken':'tok-alice',"
			+ "'userdatablobname':'blob-alice','entityId':11,'currentCoins':250,'fullname':'Alice Smith','isfbRewardGiven':true}";

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0);
	}

	/**
	 * Writes a saved session in the form the game stores it: the token is derived from the guid,
	 * the entity id is 5, and the guest name is the one used for guest users.
	 */
	static void saveSession(String uid, String guid, int type) {
		prefs().edit().putString("UID_RC14FLAGSHIP", uid).putString("TKN_RC14FLAGSHIP", "tok-" + guid)
				.putString("USER_GUID_RC14FLAGSHIP", guid).putInt("USER_ENTITY_ID_RC14FLAGSHIP", 5)
				.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true).putInt("USER_TYPE_RC14FLAGSHIP", type)
				.putString("GUEST_NAME_RC14FLAGSHIP", "Guest 77").commit();
	}

	/**
	 * Joins the path by plain concatenation, so the writable path is expected to end in a
	 * separator.
	 */
	static boolean exists(String name) {
		return new File(AzureManager.getWritablePath() + name).exists();
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get(AzureManager.getWritablePath(), name)));
	}

	/**
	 * Waits until count callbacks have arrived and returns the last one, which the preceding call
	 * produced.
	 */
	static List<Object> callback(int count) {
		return awaitNative("callback", count).get(count - 1);
	}

	@Test
	public void guestKeepsItsSessionOnLogoutWhileOthersLoseTheirPrefsAndGameFiles() throws Exception {
		saveSession("custom:guest-1", "guid-g", 3);
		startGame();
		// A saved guest session (type 3) is restored at start, and its name comes from the saved
		// guest name.
		assertTrue(AzureManager.isUserLoggedIn());
		assertEquals(3, AzureManager.getCurrentUserType());
		assertEquals("Guest 77", AzureManager.getUserName());
		// A guest registering sends its guid; signing in again as a guest reports 3.
		server.answer("CustomRegistration", 200, "{}");
		// A guest that registers sends IsGuestUser true together with its saved guid.
		AzureManager.registerNewUser("Gus", "gus", "gus@mail.test", "pw", "reg");
		assertEquals(Arrays.asList("callback", 0, "", "", "reg"), callback(1));
		assertEquals(JsonParser.parseString("{'username':'gus','password':'pw','emailid':'gus@mail.test','fullname':'Gus',"
				+ "'IsGuestUser':true,'GuestGuid':'guid-g'}"), JsonParser.parseString(server.requests().get(0).body));
		// Signing in again with the guest flag answers code 3 from the saved session.
		AzureManager.signInExistingUser("again", true);
		assertEquals(Arrays.asList("callback", 3, "", "", "again"), callback(2));

		String[] files = {"UserDefaultConfigFile.dat", "UserProfile.dat", "GlobalConfiguration.dat", "levelSaveFile_2015",
				"RoadToRCPLSaveFile_2016", "PSLSaveFile"};
		for (String name : files)
			Files.write(Paths.get(AzureManager.getWritablePath(), name), new byte[] {1});
		Files.write(Paths.get(AzureManager.getWritablePath(), "other.dat"), new byte[] {1});
		// Logging out a guest deletes UserDefaultConfigFile.dat but keeps UserProfile.dat and the
		// saved session.
		AzureManager.logout();
		assertFalse(exists("UserDefaultConfigFile.dat"));
		assertTrue(exists("UserProfile.dat"));
		assertTrue(AzureManager.isUserLoggedIn());
		assertEquals("guid-g", prefs().getString("USER_GUID_RC14FLAGSHIP", null));

		// An email session logs out completely: no prefs, no game files, no token on the next call.
		saveSession("custom:carol", "guid-c", 0);
		// Reloads the session from prefs; the user name is the uid without its custom: prefix.
		AzureManager.loadAuthInfo();
		assertEquals("carol", AzureManager.getUserName());
		// Logging out a type 0 session clears every pref and deletes the six game files. It also
		// resets the type to -1, the name to empty and the unique id to na. other.dat survives, so
		// the deleteFile checks can use it.
		AzureManager.logout();
		assertFalse(AzureManager.isUserLoggedIn());
		assertEquals(-1, AzureManager.getCurrentUserType());
		assertEquals("", AzureManager.getUserName());
		assertEquals("na", AzureManager.getUserUniqueId());
		assertTrue(prefs().getAll().isEmpty());
		for (String name : files)
			assertFalse(name, exists(name));
		// deleteFile reports true when it removed the file and false when there was nothing to
		// remove.
		assertTrue(AzureManager.deleteFile("other.dat"));
		assertFalse(AzureManager.deleteFile("other.dat"));
		// The second request goes out without a token, because the session is gone.
		AzureManager.fetchGlobalConfiguration("cfg", false);
		callback(3);
		assertNull(server.requests().get(1).token);

		String elsewhere = AzureManager.getWritablePath() + "sub/";
		new File(elsewhere).mkdir();
		Files.write(Paths.get(elsewhere, "x.dat"), new byte[] {1});
		// Files are resolved against the writable path set here, so x.dat in the subdirectory is
		// the file that gets deleted.
		AzureManager.setWritablePath(elsewhere);
		assertTrue(AzureManager.deleteFile("x.dat"));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(AzureManager.isNetworkAvailable());
	}

	@Test
	public void emailAccountRegistersLogsInSavesTheSessionAndClaimsTheLoginGift() throws Exception {
		NautilusCricket2014 game = startGame();
		// The push id is read from prefs named after the package and sent as PushRegistrationId
		// with the login.
		game.getSharedPreferences(game.getPackageName(), 0).edit().putString("registration_id", "push-1").commit();
		server.answer("CustomRegistration", 200, "{}");
		AzureManager.registerNewUser("Alice Smith", "alice", "alice@mail.test", "pw-a", "reg");
		assertEquals(Arrays.asList("callback", 0, "", "", "reg"), callback(1));
		assertEquals(JsonParser.parseString("{'username':'alice','password':'pw-a','emailid':'alice@mail.test',"
				+ "'fullname':'Alice Smith','IsGuestUser':false,'GuestGuid':'na'}"), JsonParser.parseString(server.requests().get(0).body));

		server.answer("CustomLogin", 200, ALICE);
		AzureManager.customLogin("alice", "pw-a", "login");
		// Login answers code 2 and writes UserProfile.dat from the reply, filling absent fields
		// with defaults such as '-', 0 and false.
		assertEquals(Arrays.asList("callback", 2, "", "", "login"), callback(2));
		assertEquals(JsonParser.parseString("{'username':'alice','password':'pw-a','Platform':'Android','PushRegistrationId':'push-1'}"),
				JsonParser.parseString(server.requests().get(1).body));
		String profile = "{'UserProfile':[{'uid':'guid-alice','userId':'custom:alice','mobileServiceAuthenticationToken':'tok-alice',"
				+ "'entityId':11,'currentcoins':250,'currentlevel':0,'userdatablobname':'blob-alice','userdatablobrevision':0,"
				+ "'isuserdatafileuploaded':false,'friendsCount':0,'userType':0,'fullname':'Alice Smith','facebookDPID':'-',"
				+ "'googleDPID':'-','isFBRewardGiven':true,'isGoogleRewardGiven':false,'isWelcomeGiftGiven':%s}]}";
		// The %s stands for isWelcomeGiftGiven, which is false right after login.
		assertEquals(JsonParser.parseString(String.format(profile, false)), JsonParser.parseString(read("UserProfile.dat")));
		assertEquals("custom:alice", prefs().getString("UID_RC14FLAGSHIP", null));
		assertEquals("tok-alice", prefs().getString("TKN_RC14FLAGSHIP", null));
		assertEquals("guid-alice", prefs().getString("USER_GUID_RC14FLAGSHIP", null));
		assertEquals(11, prefs().getInt("USER_ENTITY_ID_RC14FLAGSHIP", 0));
		assertEquals(0, prefs().getInt("USER_TYPE_RC14FLAGSHIP", -1));
		assertEquals("alice", AzureManager.getUserName());

		// Next start: the saved session answers signInExistingUser at once and the gift call carries it.
		startGame();
		// On the new start the saved session answers code 2 without a request, which is why the
		// total stays at three requests.
		AzureManager.signInExistingUser("again", false);
		assertEquals(Arrays.asList("callback", 2, "", "", "again"), callback(3));
		server.answer("UpdateUserLoginGiftStatus", 200, "{'loginType':4}");
		AzureManager.UpdateUserLoginGiftStatus(4, "gift");
		// A successful gift reply gives code 83, and the request carries the saved guid, entity id
		// and token. isWelcomeGiftGiven then turns true both in the profile file and in
		// CURRENT_USER_DATA.
		assertEquals(Arrays.asList("callback", 83, "", "", "gift"), callback(4));
		assertEquals(JsonParser.parseString("{'Id':'guid-alice','EntityId':11,'LoginType':4}"),
				JsonParser.parseString(server.requests().get(2).body));
		assertEquals("tok-alice", server.requests().get(2).token);
		assertEquals(JsonParser.parseString(String.format(profile, true)), JsonParser.parseString(read("UserProfile.dat")));
		assertEquals(JsonParser.parseString(String.format(profile, true)),
				JsonParser.parseString(prefs().getString("CURRENT_USER_DATA", null)));
		assertEquals(3, server.requests().size());
	}

	@Test
	public void failedRegistrationsAndLoginsReportTheServerMessageAndKeepTheSession() throws Exception {
		startGame();
		server.answer("CustomLogin", 200, ALICE);
		AzureManager.customLogin("alice", "pw-a", "alice");
		callback(1);

		// Bob: name taken, then a bad password; the server's reply is the message.
		server.answer("CustomRegistration", 409, "{'error':'username taken'}");
		AzureManager.registerNewUser("Bob", "bob", "bob@mail.test", "pw-b", "reg");
		// A failed registration gives code 1 and a failed login code 3, each with the server's
		// reply body as the message.
		assertEquals(Arrays.asList("callback", 1, "{'error':'username taken'}", "", "reg"), callback(2));
		server.answer("CustomLogin", 401, "{'error':'invalid password'}");
		AzureManager.customLogin("bob", "wrong", "bad");
		assertEquals(Arrays.asList("callback", 3, "{'error':'invalid password'}", "", "bad"), callback(3));
		server.answer("UpdateUserLoginGiftStatus", 500, "{'error':'down'}");
		AzureManager.UpdateUserLoginGiftStatus(1, "gift");
		// A failed gift update gives 84 with no message.
		assertEquals(Arrays.asList("callback", 84, "", "", "gift"), callback(4));
		// An empty success reply is not a login.
		server.answer("CustomLogin", 200, "");
		AzureManager.customLogin("bob", "pw-b", "empty");
		assertEquals(Arrays.asList("callback", 3, NETWORK, "", "empty"), callback(5));
		// None of the failures replaced ALICE's saved session.
		assertEquals("alice", AzureManager.getUserName());
		assertEquals("tok-alice", prefs().getString("TKN_RC14FLAGSHIP", null));

		// A reply without the token throws on the main thread: no callback, nothing saved.
		server.answer("CustomLogin", 200, "{'uid':'guid-bob','userId':'custom:bob','userdatablobname':'b'}");
		AzureManager.customLogin("bob", "pw-b", "notoken");
		NullPointerException thrown = null;
		// The reply arrives on another thread, so this polls for up to ten seconds; idle rethrows
		// the exception raised by the main-looper task that handles the reply.
		for (long end = System.currentTimeMillis() + 10000; thrown == null && System.currentTimeMillis() < end; Thread.sleep(10))
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (NullPointerException e) {
				thrown = e;
			}
		assertNotNull(thrown);
		shadowOf(Looper.getMainLooper()).idle();
		// There are still five callback records: the handler reported nothing and left the saved
		// token unchanged.
		assertEquals(5, awaitNative("callback", 5).size());
		assertEquals("tok-alice", prefs().getString("TKN_RC14FLAGSHIP", null));

		// No server: the network message.
		server.stop();
		AzureManager.registerNewUser("Bob", "bob", "bob@mail.test", "pw-b", "off");
		// With the server stopped, registration gives 1 and login gives 3, both with the network
		// message.
		assertEquals(Arrays.asList("callback", 1, NETWORK, "", "off"), callback(6));
		AzureManager.customLogin("bob", "pw-b", "off");
		assertEquals(Arrays.asList("callback", 3, NETWORK, "", "off"), callback(7));
	}
}
