/*
 * Moves files through the AzureManager blob calls and the save-file jobs and checks the game
 * callback each reports. A callback is recorded as name, code, message, blob name and the caller's
 * tag; in these tests the code is the request code plus one on success and plus two on failure, so
 * 40 gives 41 or 42 and 50 gives 51 or 52. Uploads and downloads finish in any order, so
 * callbacks(n, k) keys results by tag rather than by position. The save-file test chains copy,
 * pack-and-upload, download, purge and overwrite on the same writable directory.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud files through Azure Storage (Azurite, see stubs/azurite/start.sh) and the local save-file jobs. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest extends GatewayTestSupport {
	/**
	 * Carried by a download that fails for lack of a network, and also by a failed revision
	 * update.
	 */
	static final String NO_NETWORK = "Unable to communicate with server, please check your network connection and try again.";

	/**
	 * Resolves a name in the game's writable directory, the same directory the downloads below are
	 * written into.
	 */
	static File file(String name) {
		return new File(AzureManager.getWritablePath() + name);
	}

	/**
	 * Returns the bytes it wrote so the test can keep them for a byte-for-byte comparison after
	 * the round trip.
	 */
	static byte[] write(String name, byte[] bytes) throws Exception {
		Files.write(file(name).toPath(), bytes);
		return bytes;
	}

	/** Callbacks n+1 .. n+k, keyed by callback id (uploads and downloads finish in any order). */
	static Map<Object, List<Object>> callbacks(int n, int k) {
		Map<Object, List<Object>> byId = new HashMap<>();
		// awaitNative waits for n+k callbacks in all, the slice skips the n already checked, and
		// element 4 is the caller's tag; callbacks(2, 2) waits for four and keys the third and
		// fourth by dn1 and dn2.
		for (List<Object> call : awaitNative("callback", n + k).subList(n, n + k))
			byId.put(call.get(4), call);
		return byId;
	}

	@Test
	public void twoFilesGoUpAndComeBackByteForByteAndMissingOnesFail() throws Exception {
		startGame();
		// 100000 random bytes from the fixed seed 7 give a binary blob far larger than the JSON
		// one, and the same bytes on every run so a failure repeats.
		byte[] bin = new byte[100000];
		new Random(7).nextBytes(bin);
		byte[] a = write("quiz.dat", "{\"q\":1}".getBytes()), b = write("squads.bin", bin);
		// Upload callbacks carry no blob name, only code 41 and the tag.
		AzureManager.uploadBlob("cloudfiles", file("quiz.dat").getPath(), "quiz.dat", 40, "up1");
		AzureManager.uploadBlob("cloudfiles", file("squads.bin").getPath(), "squads.bin", 40, "up2");
		Map<Object, List<Object>> up = callbacks(0, 2);
		assertEquals(Arrays.asList("callback", 41, "", "", "up1"), up.get("up1"));
		assertEquals(Arrays.asList("callback", 41, "", "", "up2"), up.get("up2"));

		// Deleting the local copies first means the byte comparisons below can only pass if the
		// downloads rewrote the files.
		assertTrue(file("quiz.dat").delete() && file("squads.bin").delete());
		AzureManager.downloadBlob("cloudfiles", AzureManager.getWritablePath(), "quiz.dat", 50, "dn1", true);
		AzureManager.downloadBlob("cloudfiles", AzureManager.getWritablePath(), "squads.bin", 50, "dn2", false);
		Map<Object, List<Object>> down = callbacks(2, 2);
		// A successful download reports 51 and names the blob it wrote.
		assertEquals(Arrays.asList("callback", 51, "", "quiz.dat", "dn1"), down.get("dn1"));
		assertEquals(Arrays.asList("callback", 51, "", "squads.bin", "dn2"), down.get("dn2"));
		assertArrayEquals(a, Files.readAllBytes(file("quiz.dat").toPath()));
		assertArrayEquals(b, Files.readAllBytes(file("squads.bin").toPath()));

		// A blob or a local file that is not there fails the call.
		String missing = "missing-" + System.nanoTime();
		// nanoTime gives a name that was never uploaded; the download reports 52 as the fifth
		// callback and creates no local file.
		AzureManager.downloadBlob("cloudfiles", AzureManager.getWritablePath(), missing, 50, "dn3", true);
		assertEquals(Arrays.asList("callback", 52, "", missing, "dn3"), nth("callback", 5));
		assertFalse(file(missing).exists());
		// Uploading a local file that does not exist reports 42, with no message.
		AzureManager.uploadBlob("cloudfiles", file(missing).getPath(), missing, 40, "up3");
		assertEquals(Arrays.asList("callback", 42, "", "", "up3"), nth("callback", 6));
	}

	@Test
	public void withoutNetworkBothFailAtOnce() {
		NautilusCricket2014 game = startGame();
		// The network is removed after startup, so only these two calls run without it.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AzureManager.uploadBlob("cloudfiles", file("quiz.dat").getPath(), "quiz.dat", 40, "up");
		AzureManager.downloadBlob("cloudfiles", AzureManager.getWritablePath(), "quiz.dat", 50, "dn", true);
		List<List<Object>> calls = awaitNative("callback", 2);
		// These are read by position in call order; only the download failure carries the network
		// message.
		assertEquals(Arrays.asList("callback", 42, "", "", "up"), calls.get(0));
		assertEquals(Arrays.asList("callback", 52, NO_NETWORK, "quiz.dat", "dn"), calls.get(1));
	}

	@Test
	public void saveFilesArePackedUploadedRestoredAndPurged() throws Exception {
		NautilusCricket2014 game = startGame();
		// Writing a coin count makes sure the live preferences file exists with known content
		// before it is copied.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("coins", 500).commit();
		File livePrefs = new File(game.getApplicationInfo().dataDir, "shared_prefs/Cocos2dxPrefsFile.xml");
		byte[] prefs = Files.readAllBytes(livePrefs.toPath());
		// Copies the live preferences file into the writable path; the assertion checks the copy
		// byte for byte.
		AzureManager.copySharedPrefsFilesToWritablePath();
		assertArrayEquals(prefs, Files.readAllBytes(file("Cocos2dxPrefsFile.xml").toPath()));
		byte[] level = write("levelSaveFile", "level-7".getBytes()), season = write("levelStatFile_2015", "s15".getBytes());
		write("RoadToRCPLSaveFile_auction", "auction".getBytes());
		// Matches none of the save-file names, so the packing and purging below must leave it out
		// and keep it.
		write("notASaveFile", "keep".getBytes());

		// Packs the preferences and save files into an archive, left locally as userdata_temp.dat
		// and uploaded so it can be downloaded under that name; request code 60 reports 61.
		AzureManager.uploadPersistentFilestoServer("guid-bob", "userdata.dat", "cloudfiles", 60, "up");
		assertEquals(Arrays.asList("callback", 61, "", "", "up"), awaitCallback());
		assertTrue(file("userdata_temp.dat").delete());
		// Request code 62 reports 63 on success.
		AzureManager.downloadBlob("cloudfiles", AzureManager.getWritablePath(), "userdata_temp.dat", 62, "dn", true);
		assertEquals(63, nth("callback", 2).get(1));
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(file("userdata_temp.dat").toPath())))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; )
				entries.put(e.getName(), zip.readAllBytes());
		}
		// Exactly four entries, the preferences file and the three save files, with notASaveFile
		// left out.
		assertEquals(4, entries.size());
		assertArrayEquals(prefs, entries.get("Cocos2dxPrefsFile.xml"));
		assertArrayEquals(level, entries.get("levelSaveFile"));
		assertArrayEquals(season, entries.get("levelStatFile_2015"));
		assertArrayEquals("auction".getBytes(), entries.get("RoadToRCPLSaveFile_auction"));

		// Deletes every packed name from the writable path while the unrelated file stays.
		AzureManager.purgeGameDataAtPersistentPath();
		for (String name : entries.keySet())
			assertFalse(name, file(name).exists());
		assertTrue(file("notASaveFile").exists());

		byte[] restored = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map />\n".getBytes();
		write("Cocos2dxPrefsFile.xml", restored);
		// Copies the preferences file from the writable path back over the live one in the app's
		// data directory.
		AzureManager.overWriteUserPersistentFiles();
		assertArrayEquals(restored, Files.readAllBytes(livePrefs.toPath()));

		// A save file that cannot be read fails the upload, and no partial archive goes up.
		assertTrue(file("levelStatFile").mkdir());
		AzureManager.uploadPersistentFilestoServer("guid-bob", "broken.dat", "cloudfiles", 60, "up2");
		// The failed pack reports 62, the third callback of this test after the earlier upload and
		// download.
		assertEquals(Arrays.asList("callback", 62, "", "", "up2"), nth("callback", 3));
	}

	@Test
	public void revisionUpdateRewritesTheSavedRevision() throws Exception {
		// logIn leaves a session whose id 'me' appears in the request body.
		logIn();
		// A saved entry at revision 3, with other fields the update must keep.
		write("GlobalConfiguration.dat", "{\"GlobalConfiguration\":[{\"quizversion\":\"7\",\"userdatablobname\":\"u1\",\"userdatablobrevision\":3}]}".getBytes());
		server.answer("UpdateUserDataRevision", 200, "{'canUpdateFile':true,'newBlobRevision':4,'failureReason':'-'}");
		AzureManager.UpdateUserDataRevision(3, "rev");
		// Success code 66 carries the server reply wrapped under UserDataRevisionUpdationResponse
		// in element 3.
		assertJson("{'UserDataRevisionUpdationResponse':[{'canUpdateFile':true,'newBlobRevision':4,'failureReason':'-'}]}", callback(1, 66).get(3));
		assertRequest(0, "UpdateUserDataRevision", "{'Id':'me','CurrentRevision':3}");
		// The saved entry takes revision 4 from newBlobRevision, gains isuserdatafileuploaded set
		// to true, and keeps its other fields.
		JsonObject saved = JsonParser.parseString(readFile("GlobalConfiguration.dat")).getAsJsonObject()
				.getAsJsonArray("GlobalConfiguration").get(0).getAsJsonObject();
		assertEquals(4, saved.get("userdatablobrevision").getAsInt());
		assertTrue(saved.get("isuserdatafileuploaded").getAsBoolean());
		assertEquals("u1", saved.get("userdatablobname").getAsString());
		assertEquals("7", saved.get("quizversion").getAsString());

		// Refused: the file stays as it is; a failed call reports 67.
		String before = readFile("GlobalConfiguration.dat");
		server.answer("UpdateUserDataRevision", 200, "{'canUpdateFile':false,'newBlobRevision':5,'failureReason':'stale'}");
		AzureManager.UpdateUserDataRevision(4, "rev");
		assertJson("{'UserDataRevisionUpdationResponse':[{'canUpdateFile':false,'newBlobRevision':5,'failureReason':'stale'}]}", callback(2, 66).get(3));
		assertEquals(before, readFile("GlobalConfiguration.dat"));
		// A 500 reply fails with 67 and the network message even though a server answered.
		server.answer("UpdateUserDataRevision", 500, "{}");
		AzureManager.UpdateUserDataRevision(4, "rev");
		assertEquals(Arrays.asList("callback", 67, NO_NETWORK, "", "rev"), callback(3, 67));
	}
}
