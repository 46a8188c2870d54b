/*
 * Checks that AzureManager's Facebook calls send the right login request, report the right codes
 * through the native "callback" method, keep the friends cache file and share through the Facebook
 * classes. Each test stages what FacebookAccount's static fields will answer (user, friends, the
 * next login, share or request outcome, Graph errors), then calls AzureManager as the game would.
 * It then waits for the native callbacks through GameTestSupport, and checks the server's recorded
 * requests and the files written to the writable path. Several tests build a saved session in
 * shared preferences before starting the game, so that signInExistingUser takes the restored-login
 * path.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookAccount;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxNativeShadow;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Facebook login, friends cache and sharing, through AzureManager's calls as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends GameTestSupport {
	/**
	 * The text every failure here is expected to carry when no server reply is available to use as
	 * the message.
	 */
	static final String NETWORK = "Unable to communicate with server, please check your network connection and try again.";
	/**
	 * Single quotes are accepted by org.json's parser, so these profiles read as Graph user
	 * objects. Only ASHA has a picture object. BILAL serves the tests that need a second,
	 * picture-less user.
	 */
	static final String ASHA = "{'id':'1001','name':'Asha Rao','first_name':'Asha','last_name':'Rao','email':'asha@mail.test',"
			+ "'gender':'female','locale':'en_IN','picture':{'data':{'url':'http://pic/1001'}}}";
	static final String BILAL = "{'id':'2002','name':'Bilal Khan','first_name':'Bilal','last_name':'Khan','email':'bilal@mail.test',"
			+ "'gender':'male','locale':'en_GB'}";

	/**
	 * Running before and after each test keeps the static FacebookAccount state and the
	 * FacebookUser singleton from carrying one test's user, friends or staged outcomes into the
	 * next.
	 */
	@Before
	@After
	public void resetFacebook() {
		FacebookAccount.reset();
		FacebookUser.getInstance().clearUserData();
	}

	/**
	 * Builds a Graph friend entry whose picture URL ends in the id, so a cached entry can be
	 * matched to its friend by URL as well as by id.
	 */
	static JSONObject friend(String id, String first, String last) throws Exception {
		return new JSONObject("{'id':'" + id + "','name':'" + first + " " + last + "','first_name':'" + first
				+ "','last_name':'" + last + "','picture':{'data':{'url':'http://pic/" + id + "'}}}");
	}

	/** Asha as the Graph user, with friends Ravi and Meera (Meera without last_name when broken). */
	static void ashaWithFriends(boolean broken) throws Exception {
		// Sets the shared static state that later Graph requests answer from. Tests that call this
		// must do so before the sign-in that reads it.
		FacebookAccount.user = new JSONObject(ASHA);
		JSONObject meera = friend("3003", "Meera", "Iyer");
		// Removing last_name from one friend lets a test check that an incomplete friend stops the
		// cache file from being written, while the in-memory list stays whole.
		if (broken) meera.remove("last_name");
		FacebookAccount.friends = new JSONArray().put(friend("4004", "Ravi", "Das")).put(meera);
	}

	/** Starts the game with a Facebook session as a FBLogin reply saves it, and no Facebook token. */
	static NautilusCricket2014 startWithSavedSession() {
		// Writes the same keys a successful FBLogin reply saves: uid, token, GUID, logged-in flag
		// and user type 1. The game must start after this commit for the restored session to be
		// seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit()
				.putString("UID_RC14FLAGSHIP", "1001").putString("TKN_RC14FLAGSHIP", "tok-asha")
				.putString("USER_GUID_RC14FLAGSHIP", "guid-asha").putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true)
				.putInt("USER_TYPE_RC14FLAGSHIP", 1).commit();
		return startGame();
	}

	static String friendsFile() throws Exception {
		// Reads the friends cache as text so tests can compare it as JSON or check it still holds
		// earlier bytes.
		return new String(Files.readAllBytes(Paths.get(AzureManager.getWritablePath(), "FBUserFriendsData.dat")));
	}

	/**
	 * Waits until at least count native callbacks have arrived and returns the count-th, so a test
	 * can number callbacks across several calls in one run.
	 */
	static List<Object> lastCallback(int count) {
		return awaitNative("callback", count).get(count - 1);
	}

	@Test
	public void facebookLoginSavesTheSessionThenSignsInAgainAndLogsOut() throws Exception {
		startGame();
		// The answer must be staged before postFacebookLogin, because the request goes out during
		// that call.
		server.answer("Facebook/FBLogin", 200, "{\"uid\":\"guid-asha\",\"userId\":\"Facebook:1001\",\"facebookid\":\"1001\","
				+ "\"mobileServiceAuthenticationToken\":\"tok-asha\",\"userdatablobname\":\"blob-asha\",\"entityId\":11}");
		AzureManager.postFacebookLogin(new JSONObject(ASHA), "link");
		assertEquals(Arrays.asList("callback", 6, "", "", "link"), awaitCallback());
		assertEquals("Facebook/FBLogin", server.requests().get(0).name);
		// Compared as parsed JSON so key order does not matter. Url is built from the Graph id as
		// a square 150 by 150 picture, not taken from the profile's own picture URL. Name parts,
		// gender and locale pass straight through.
		assertEquals(JsonParser.parseString("{'Emailid':'asha@mail.test','Uid':'1001','Username':'Asha Rao','Firstname':'Asha',"
				+ "'Lastname':'Rao','Gender':'female','Locale':'en_IN','IsGuestUser':false,'GuestGuid':'na','Url':"
				+ "'http://graph.facebook.com/1001/picture?type=square&&width=150&&height=150','Platform':'Android'}"),
				JsonParser.parseString(server.requests().get(0).body));

		// Next start: the saved type-1 session, no Facebook token yet. fbLogin logs in, fetches friends and user,
		// and postFacebookLogin reports 6 at once for the logged-in Facebook user (no second request); 10 ends the batch.
		Cocos2dxNativeShadow.calls.clear();
		// With no token and a saved type-1 session, signInExistingUser has to log in to Facebook
		// again before the Graph fetches.
		AccessToken.setCurrentAccessToken(null);
		ashaWithFriends(false);
		startGame();
		AzureManager.signInExistingUser("fb", true);
		assertEquals(Arrays.asList("callback", 6, "", "", "fb"), lastCallback(1));
		assertEquals(Arrays.asList("callback", 10, "", "", "fb"), lastCallback(2));
		// Still one request: the earlier FBLogin. The restored sign-in therefore reported 6
		// without posting again.
		assertEquals(1, server.requests().size());
		assertEquals(1, AzureManager.getCurrentUserType());
		assertEquals("1001", AzureManager.getUserName());
		// Each cached friend has the nested picture.data.url flattened into a top-level url field.
		// The entries follow the order Graph returned them in.
		assertEquals(JsonParser.parseString("{'FriendsData':[{'url':'http://pic/4004','id':'4004','name':'Ravi Das',"
				+ "'first_name':'Ravi','last_name':'Das'},{'url':'http://pic/3003','id':'3003','name':'Meera Iyer',"
				+ "'first_name':'Meera','last_name':'Iyer'}]}"), JsonParser.parseString(friendsFile()));

		// Logout clears the Facebook token, the stored user name and every saved preference, so a
		// later start finds no session.
		AzureManager.facebookLogout();
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("", AzureManager.getUserName());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).getAll().isEmpty());
	}

	@Test
	public void fbLoginRequestFailuresReportSeven() throws Exception {
		startGame();
		JSONObject noEmail = new JSONObject(BILAL);
		// Without an email nothing is posted (zero requests), yet the callback still comes with
		// code 7 and the network message.
		noEmail.remove("email");
		AzureManager.postFacebookLogin(noEmail, "a");
		assertEquals(Arrays.asList("callback", 7, NETWORK, "", "a"), lastCallback(1));
		assertEquals(0, server.requests().size());

		server.answer("Facebook/FBLogin", 403, "{\"error\":\"banned\"}");
		AzureManager.postFacebookLogin(new JSONObject(BILAL), "b");
		// On a non-200 reply the raw response body becomes the callback message, and the user type
		// stays -1, meaning no login was saved.
		assertEquals(Arrays.asList("callback", 7, "{\"error\":\"banned\"}", "", "b"), lastCallback(2));
		assertEquals(-1, AzureManager.getCurrentUserType());
	}

	@Test
	public void savedSessionLoginCancelErrorAndGraphErrorReportSeven() throws Exception {
		ashaWithFriends(false);
		startWithSavedSession();
		// An expired token skips the login and reports nothing.
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("user_friends"), new Date(0)));
		AzureManager.signInExistingUser("expired", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Cocos2dxNativeShadow.calls.isEmpty());

		AccessToken.setCurrentAccessToken(null);
		// FacebookAccount.next stages the outcome of the next login. A cancel and an error message
		// both end as code 7 with the network text, not the error text.
		FacebookAccount.next.put("login", "cancel");
		AzureManager.signInExistingUser("cancel", false);
		assertEquals(Arrays.asList("callback", 7, NETWORK, "", "cancel"), lastCallback(1));
		FacebookAccount.next.put("login", "Login failed");
		AzureManager.signInExistingUser("error", false);
		assertEquals(Arrays.asList("callback", 7, NETWORK, "", "error"), lastCallback(2));

		// Both Graph requests fail (7 each); the batch still ends with 10.
		FacebookAccount.graphError = "Graph is down";
		AzureManager.signInExistingUser("graph", false);
		// Callbacks 3 to 5 of this test, after the cancel and error ones.
		assertEquals(Arrays.asList(7, 7, 10), Arrays.asList(lastCallback(3).get(1), lastCallback(4).get(1), lastCallback(5).get(1)));
		// A failed Graph user fetch leaves no user data, and no friends file is created.
		assertNull(FacebookUser.getInstance().getUserData());
		assertFalse(new File(AzureManager.getWritablePath(), "FBUserFriendsData.dat").exists());
	}

	@Test
	public void friendMissingAFieldLeavesTheCacheFileUntouched() throws Exception {
		ashaWithFriends(true);
		startWithSavedSession();
		// Seeding the file with known bytes shows whether the sign-in rewrote it.
		Files.write(Paths.get(AzureManager.getWritablePath(), "FBUserFriendsData.dat"), "old".getBytes());
		AzureManager.signInExistingUser("fb", false);
		assertEquals(Arrays.asList(6, 10), Arrays.asList(lastCallback(1).get(1), lastCallback(2).get(1)));
		// The sign-in still reports 6 then 10, but the broken friend keeps the old file. The
		// in-memory friends list still holds both entries.
		assertEquals("old", friendsFile());
		assertEquals(2, FacebookUser.getInstance().getFriends().length());
	}

	@Test
	public void restoredSessionBringsBackTheFriendsList() throws Exception {
		ashaWithFriends(false);
		startWithSavedSession();
		AzureManager.signInExistingUser("fb", false);
		// Waits for the second callback so the friends file is written before it is read.
		lastCallback(2);
		String cached = friendsFile();
		// Saves the auth info so the next start restores user 1001 with its user data.
		AzureManager.saveAuthInfo(new MobileServiceUser("1001"));

		// A new start: no token, nothing in memory, and Graph no longer lists the friends.
		FacebookUser.getInstance().clearUserData();
		AccessToken.setCurrentAccessToken(null);
		FacebookAccount.friends = null;
		// With the file deleted and Graph returning no friends, any friends file found later can
		// only come from the restored user data.
		new File(AzureManager.getWritablePath(), "FBUserFriendsData.dat").delete();
		Cocos2dxNativeShadow.calls.clear();
		startGame();
		assertEquals("1001", AzureManager.getUserName());
		AzureManager.signInExistingUser("again", false);
		// Restored user data: 10 first, then 6; the friends file is rewritten from the restored list.
		assertEquals(Arrays.asList(10, 6), Arrays.asList(lastCallback(1).get(1), lastCallback(2).get(1)));
		// Compared as sets because the restored list need not keep Graph's order.
		assertEquals(new HashSet<>(JsonParser.parseString(cached).getAsJsonObject().getAsJsonArray("FriendsData").asList()),
				new HashSet<>(JsonParser.parseString(friendsFile()).getAsJsonObject().getAsJsonArray("FriendsData").asList()));
	}

	@Test
	public void postOnFaceBookWallWithPhotoLogsInThenSharesTheSnapshot() throws Exception {
		NautilusCricket2014 game = startGame();
		// The share reads a snapshot.png from the files dir. A 4 by 3 image lets the recorded
		// share name the photo's size.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(game.getFilesDir(), "snapshot.png"));
		FacebookAccount.user = new JSONObject(BILAL);
		AzureManager.postOnFaceBookWallWithPhoto("I hit a century");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("share [photo 4x3]"), FacebookAccount.sent);

		// Without the Facebook app the post goes through ShareApi with the publish permission the login granted.
		FacebookAccount.appInstalled = false;
		AzureManager.postOnFaceBookWall("again");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("share [photo 4x3]", "share [photo 4x3]"), FacebookAccount.sent);
		// A successful share reports nothing back through the native bridge.
		assertTrue(Cocos2dxNativeShadow.calls.isEmpty());
	}

	@Test
	public void shareCancelAndErrorPaths() throws Exception {
		startGame();
		FacebookAccount.user = new JSONObject(BILAL);
		FacebookAccount.next.put("login", "cancel");
		AzureManager.postOnFaceBookWall("x");
		// With no token, a post first asks for a login. A cancelled login reports 7 with the
		// network message.
		assertEquals(Arrays.asList(7, NETWORK), lastCallback(1).subList(1, 3));

		// A token with only public_profile that never expires lets the post skip the login.
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("public_profile"), new Date(Long.MAX_VALUE)));
		FacebookAccount.next.put("share", "cancel");
		AzureManager.postOnFaceBookWall("x");
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled share is only toasted. No callback is expected here.
		assertEquals("Request cancelled.", ShadowToast.getTextOfLatestToast());
		// A failed share, and ShareApi without publish permission, each ask for it with a publish login (cancelled: 7).
		FacebookAccount.next.put("share", "Share failed");
		FacebookAccount.next.put("login", "cancel");
		AzureManager.postOnFaceBookWall("x");
		// Callback 2: the failed share led to a publish login, which was cancelled.
		assertEquals(7, lastCallback(2).get(1));
		FacebookAccount.appInstalled = false;
		FacebookAccount.next.put("login", "cancel");
		AzureManager.postOnFaceBookWall("x");
		// With the app missing and no publish permission on the token, the post asks for a publish
		// login first.
		assertEquals(7, lastCallback(3).get(1));
		// None of these attempts reached a share.
		assertTrue(FacebookAccount.sent.isEmpty());
	}

	@Test
	public void sendFacebookGameRequestsToastsTheResult() throws Exception {
		startGame();
		AzureManager.sendFacebookGameRequests();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Invitations to selected friends have been sent.", ShadowToast.getTextOfLatestToast());
		// The request text is checked by its prefix only, so wording after "Inviting you" may
		// change.
		assertTrue(FacebookAccount.sent.get(0).startsWith("request Real Cricket™ 17 Invitation: Inviting you"));

		FacebookAccount.next.put("request", "cancel");
		AzureManager.sendFacebookGameRequests();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Request cancelled.", ShadowToast.getTextOfLatestToast());
		FacebookAccount.next.put("request", "No friends chosen");
		AzureManager.sendFacebookGameRequests();
		shadowOf(Looper.getMainLooper()).idle();
		// A request error is toasted with the network text rather than the error itself.
		assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
		// Only the first request succeeded. The cancelled and failed ones add nothing to the sent
		// list.
		assertEquals(1, FacebookAccount.sent.size());
	}
}
