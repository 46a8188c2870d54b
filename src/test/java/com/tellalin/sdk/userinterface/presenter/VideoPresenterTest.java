/*
 * Drives VideoPresenter the way the ad screen does, through a recording Player in place of the
 * real player view. A loopback HTTP server logs every request, so each tracker URL and image
 * download can be asserted by name. presenter() gives each TellalinEvents description its own
 * tracker URL, re-initializes TrackerManager for the campaign and starts a fresh Player, so each
 * presenter's log and the analytics event list begin empty. Tests feed playback callbacks, clicks
 * and looper ticks, then compare the player log, the UI map, the server hits and the analytics
 * events. setUp and tearDown set and reset the shared static and stored state.
 */
package com.tellalin.sdk.userinterface.presenter;

import static com.tellalin.sdk.analytics.tracking.AnalyticsEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.ImageView;

import com.moat.analytics.mobile.pokk.*;
import com.sun.net.httpserver.HttpServer;
import com.tellalin.TellalinAds;
import com.tellalin.app.pokktsdk.util.*;
import com.tellalin.hotspot.data.HotspotData;
import com.tellalin.sdk.*;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.analytics.tracking.TrackerManager;
import com.tellalin.sdk.enums.TellalinEvents;
import com.tellalin.sdk.models.*;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.net.FeedbackTask;
import com.tellalin.sdk.userinterface.hotspot.HotspotOverlay;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The SDK's ad screen drives VideoPresenter through its player view; trackers and images are served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPresenterTest {
	/**
	 * Saved so tearDown can put back the storage root that setUp points at the activity's files
	 * directory.
	 */
	private static final File ROOT = AdFileUtils.root;
	/**
	 * Synchronized because the server's handler thread appends while the test thread polls and
	 * reads the list.
	 */
	private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;
	private String base;
	private byte[] png;
	private TellalinAdActivity act;
	private AdCampaign campaign = new AdCampaign();
	private AdNetworkInfo net = new AdNetworkInfo();
	/**
	 * The config is installed on the AdManager singleton that the presenter reads, so tests switch
	 * features by changing its fields.
	 */
	private TellalinAdPlayerViewConfig config = AdManager.getInstance().adPlayerViewConfig = new TellalinAdPlayerViewConfig();
	/**
	 * The store is shared across tests; tearDown resets every field the tests set on it.
	 */
	private TellalinStorage store = TellalinStorage.getStore(null);
	private Player player;

	/** The ad screen's player: state the test sets; calls recorded in log, views in ui (by tag without its prefix). */
	static class Player implements VideoPlayer.PlayerView {
		boolean playing, popup, viewable, started;
		int duration = 40000, position;
		final List<String> log = new ArrayList<>();
		final List<Object> added = new ArrayList<>();
		final Map<String, Object> ui = new HashMap<>();
		public boolean isPlaying() { return playing; }
		public boolean isInfoPopupShown() { return popup; }
		/**
		 * True once anything has been added, hotspot overlays included, not only extra action
		 * icons.
		 */
		public boolean hasExtraActions() { return !added.isEmpty(); }
		public boolean isViewabilityEnabled() { return viewable; }
		public boolean hasStarted() { return started; }
		public int getDuration() { return duration; }
		public int getCurrentPosition() { return position; }
		/**
		 * 13 is the length of the tellalin_tag_ prefix that tagged() adds, so the tag
		 * tellalin_tag_skip_button is keyed skip_button.
		 */
		public void setVisibility(String tag, int visibility) { ui.put(tag.substring(13), visibility); }
		public void setText(String tag, String text) { ui.put(tag.substring(13) + " text", text); }
		public void setMuteState(boolean muted) { ui.put("muted", muted); }
		/**
		 * Only the left channel is recorded.
		 */
		public void setVolume(float left, float right) { ui.put("volume", left); }
		public void setControlsEnabled(boolean enabled) { ui.put("controls", enabled); }
		public void pause() { playing = false; log.add("pause"); }
		public void play() { playing = true; log.add("play"); }
		public void exit() { log.add("exit"); }
		public void close(boolean force) { log.add("close " + force); }
		public void addExtraActionView(ImageView view) { added.add(view); }
		public void loadOverlay(String url, String baseUrl) { log.add("overlay " + url); }
		public void setVideoUri(Uri uri) { log.add("uri " + uri); }
		public void addHotspot(HotspotOverlay overlay) { added.add(overlay); }
		public void setDeviceIdleMessage(String message) { ui.put("idle message", message); }
		public void onPlaybackStarted() { log.add("started"); }
		public void onPlaybackCompleted() { log.add("completed"); }
		public void onError() { log.add("error"); }
		public void onGratified() { log.add("gratified"); }
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath().substring(1), body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			// Each hit is the path without its leading slash, followed by the request body when
			// there is one, which is how the feedback post shows up.
			hits.add(body.isEmpty() ? path : path + " " + body);
			byte[] out = path.endsWith(".png") ? png : new byte[0];
			// Paths starting with missing get a 404; a length of -1 sends headers with no body,
			// which every non-image reply uses.
			x.sendResponseHeaders(path.startsWith("missing") ? 404 : 200, out.length == 0 ? -1 : out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A 4x4 bitmap encoded as PNG serves as every downloaded image and as the pre-cached icon.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		png = bytes.toByteArray();
		act = Robolectric.buildActivity(TellalinAdActivity.class).setup().get();
		act.adConfig.isRewarded = true;
		TellalinAds.setTellalinConfig("app-1", "key-1", act);
		AdFileUtils.root = act.getFilesDir();
		campaign.offerId = "offer-1";
		// With skip at 5 seconds, a position of 2000 ms leaves 5 - 2 = 3 seconds, the countdown
		// the first test asserts.
		campaign.skip = 5;
		campaign.campaignFormUrl = base + "video.mp4";
		net.name = "Tellalin";
		net.tellalinNetwork = true;
	}

	@After
	public void tearDown() {
		server.stop(0);
		AdFileUtils.root = ROOT;
		// FeedbackTask.url is static, so clearing it keeps the loopback address out of later
		// tests.
		FeedbackTask.url = null;
		store.skipConfirmMode = store.feedbackMode = 0;
		store.skipConfirmMessage = store.adId = store.deviceIdleMessage = "";
	}

	/** A presenter for a new ad of the campaign as it stands, built as the ad screen builds it. */
	private VideoPresenter presenter() throws Exception {
		// Every event's tracker list holds one URL whose path is the event's description, so a
		// server hit names the event that fired.
		for (TellalinEvents e : TellalinEvents.values()) campaign.trackers.put(e.getDescription(), new ArrayList<>(asList(base + e.getDescription())));
		act.adCampaign = campaign;
		act.adNetworkInfo = net;
		TrackerManager.getInstance().init(act, campaign, net);
		// Drops the analytics events logged by init, so each test sees only the presenter's
		// events.
		events().clear();
		// A new Player for each presenter means its log starts empty.
		return new VideoPresenter(act, player = new Player());
	}

	private static List<Object> events() {
		// Raw cast so tests can compare the list against AnalyticsEvent constants and clear it.
		return (List) TrackerManager.getInstance().getAnalyticsTracker().events;
	}

	private View tagged(String tag) {
		View v = new View(act);
		v.setTag("tellalin_tag_" + tag);
		return v;
	}

	/** Runs the main looper at least once, then until done. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds with a 10 ms sleep after each failed check, about five seconds in
		// all, giving server threads time before the test fails.
		for (int i = 0; i < 500; i++, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		fail();
	}

	/** The requests that reached the server, in any order. */
	private void assertHits(String... expected) throws InterruptedException {
		// Waits only for the count; sorting both lists makes order irrelevant, while an extra or a
		// missing request still fails the equality.
		await(() -> hits.size() >= expected.length);
		List<String> want = new ArrayList<>(asList(expected));
		Collections.sort(want);
		Collections.sort(hits);
		assertEquals(want, hits);
		// Cleared so the next call asserts only new requests.
		hits.clear();
	}

	private String opened() {
		// Links open as ACTION_VIEW intents started from the activity; each call consumes the next
		// started intent.
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startTracksProgressAndQuartilesAndGratifiesOnce() throws Exception {
		VideoPresenter vp = presenter();
		vp.startPlayback();
		// Preparing twice plays twice but reports playback started only once, as the log shows.
		vp.onPrepared();
		vp.onPrepared();
		assertEquals(asList("uri " + base + "video.mp4", "play", "started", "play"), player.log);
		assertHits("playButtonClick", "impression", "start", "creativeView");
		// The stored count for offer-1 is 1 after these calls.
		assertEquals(1, act.getSharedPreferences("tellalin_campaigns", 0).getInt("offer-1", 0));

		player.position = 2000;
		vp.onBufferingChanged(100);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("You can skip video in 3 seconds", player.ui.get("skip_text text"));
		// Progress is a percentage of the duration: 2000 of 40000 ms is 5.
		assertEquals(5, act.videoProgress);
		// A seek past three quartiles: one fires per tick, in order.
		player.position = 30000;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, player.ui.get("skip_button"));
		// The reward countdown is duration minus position: 40000 - 30000 ms leaves 10 seconds, and
		// 30000 of 40000 is 75 percent.
		assertEquals("10 seconds for your reward !", player.ui.get("incent_text text"));
		assertEquals(75, act.videoProgress);
		assertHits("firstQuartile", "midpoint", "thirdQuartile");

		vp.onCompleted();
		vp.gratifyUser();
		// Entries 0 to 3 come from the start; gratified is logged before completed, then a
		// non-forced close.
		assertEquals(asList("gratified", "completed", "close false"), player.log.subList(4, 7));
		assertHits("gratification", "complete", "close");
		assertEquals(asList(START, RESUME, RESUME, FIRST_QUARTILE, MID_POINT, THIRD_QUARTILE, COMPLETE), events());
	}

	@Test
	public void skipAsksWithStoredConfiguredAndBuiltInTexts() throws Exception {
		store.skipConfirmMode = 1;
		store.skipConfirmMessage = "Leave now?";
		config.skipConfirmYesLabel = "Leave";
		VideoPresenter vp = presenter();
		vp.onViewClicked(tagged("skip_button"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message comes from the store, the positive label from the config and the negative
		// label is the built-in No.
		assertEquals("Leave now?", shadowOf(dialog).getMessage());
		assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Controls are disabled while the dialog is open and enabled again after No.
		assertEquals(false, player.ui.get("controls"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, player.ui.get("controls"));
		vp.requestSkip();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each dialog pauses the player, No plays it again, and Yes exits and then closes without
		// force.
		assertEquals(asList("pause", "play", "pause", "exit", "close false"), player.log);
		assertHits("skip", "close");
		assertEquals(asList(RESUME, SKIP), events());

		// Stored mode -1 skips at once whatever the config says; mode 0 follows the config.
		config.shouldSkipConfirm = true;
		store.skipConfirmMode = -1;
		// Kept so the mode 0 run below can be shown to open a new dialog.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		presenter().requestSkip();
		assertEquals(asList("exit", "close false"), player.log);
		assertHits("skip", "close");
		store.skipConfirmMode = 0;
		presenter().requestSkip();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void muteFollowsTheSystemVolumeAndCloseRestoresIt() throws Exception {
		AudioManager audio = act.getSystemService(AudioManager.class);
		// With the music stream at 0, the ad starts muted.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		config.shouldAllowMute = true;
		// A partner id enables Moat, so mute changes reach the Moat tracker started below.
		campaign.moatPartnerId = "partner-1";
		VideoPresenter vp = presenter();
		TrackerManager.getInstance().getMoatTracker().startVideoTracking(new MediaPlayer(), new SurfaceView(act), campaign);
		NativeVideoTracker moat = MoatFactory.videoTrackers.get(MoatFactory.videoTrackers.size() - 1);
		vp.startPlayback();
		assertEquals(View.VISIBLE, player.ui.get("mute_button"));
		assertEquals(true, player.ui.get("muted"));
		// Unmuting a silent stream raises it to an audible level.
		vp.onViewClicked(tagged("mute_button"));
		// After unmuting, the stream is at 3, the player volume at 1 and Moat at 1.0.
		assertEquals(asList(false, 1f, 3, 1.0), asList(player.ui.get("muted"), player.ui.get("volume"), audio.getStreamVolume(AudioManager.STREAM_MUSIC), moat.volume));
		vp.onViewClicked(tagged("mute_button"));
		assertEquals(asList(true, 0f, 0.0), asList(player.ui.get("muted"), player.ui.get("volume"), moat.volume));

		// The user turns the volume up: the volume observer unmutes and keeps that level for the close.
		vp.onResume();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// The stream was raised to 9 first; notifying the system settings URI and idling the
		// looper then delivers the volume observer's callback.
		act.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, player.ui.get("muted"));
		// A settings change that leaves the volume as it was keeps the user's mute.
		vp.onViewClicked(tagged("mute_button"));
		act.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, player.ui.get("muted"));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// The stream is at 1 just before the close, and the forced close sets it back to 9.
		vp.closeVideo(true);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A forced close reports close true before exit.
		assertEquals(asList("play", "close true", "exit"), player.log.subList(1, 4));
		assertFalse(moat.tracking);
		// Only the first click sent unmute, so the observer's unmute sends no tracker hit, while
		// both later mutes do.
		assertHits("playButtonClick", "unmute", "mute", "mute", "close");
		assertEquals(asList(UNMUTE, MUTE, RESUME, MUTE), events());
	}

	@Test
	public void viewabilityActionsRecordAndPause() throws Exception {
		store.deviceIdleMessage = "Come back";
		// Each case is the viewability action, the status left on the campaign after the close,
		// and the expected player log.
		String[][] cases = {{"0", null, "[close false]"}, {"1", "0,1", "[close false]"}, {"2", "0,1", "[pause, play, close false]"}};
		// Each ad starts without the marks of the ads before it.
		for (String[] c : cases) {
			campaign.viewabilityAction = c[0];
			VideoPresenter vp = presenter();
			// Set before the hide so the presenter sees a started, playing, viewable ad.
			player.viewable = player.started = player.playing = true;
			vp.onViewHidden();
			assertEquals("Come back", player.ui.get("idle message"));
			player.playing = false;
			vp.onViewVisible();
			vp.closeVideo(false);
			assertEquals(c[1], campaign.videoPlaybackStatus);
			// Action 0 records no status, action 1 records one without pausing, and action 2 also
			// pauses on hide and plays again when the view is visible.
			assertEquals(c[2], player.log.toString());
		}
	}

	@Test
	public void extraActionsClickThroughAndHotspotsOpenTheirUrls() throws Exception {
		VideoExtraAction cached = new VideoExtraAction(), remote = new VideoExtraAction();
		cached.imageUrl = base + "cached.png";
		cached.actionUrl = "http://shop/a";
		remote.imageUrl = base + "remote.png";
		remote.actionUrl = "http://shop/b";
		campaign.videoExtraActions.addAll(asList(cached, remote));
		// Written where the presenter looks for the first action's icon, so it shows without a
		// download and cached.png is never requested.
		File icon = new File(cached.getImagePath(act, AdFileUtils.getExtraActionDirectory("app-1"), "Tellalin"));
		icon.getParentFile().mkdirs();
		Files.write(icon.toPath(), png);
		campaign.videoClickUrl = "http://shop/land";
		VideoPresenter vp = presenter();
		vp.startPlayback();
		// The cached icon shows at once, the other once downloaded.
		assertEquals(1, player.added.size());
		((View) player.added.get(0)).performClick();
		assertEquals("http://shop/a", opened());
		await(() -> player.added.size() == 2);
		((View) player.added.get(1)).performClick();
		assertEquals("http://shop/b", opened());

		assertEquals(View.VISIBLE, player.ui.get("clickthrough_button"));
		player.playing = true;
		vp.onViewClicked(tagged("clickthrough_button"));
		assertEquals("http://shop/land", opened());
		// A clickthrough pauses the playing video before opening the landing URL.
		assertFalse(player.playing);

		HotspotData spot = new HotspotData(), broken = new HotspotData();
		spot.imageUrl = base + "spot.png";
		spot.actionUrl = "http://shop/spot";
		spot.positionX = 0.25;
		broken.imageUrl = base + "missing.png";
		// The broken hotspot's image returns 404, so only the other hotspot gets an overlay.
		campaign.hotspotList.addAll(asList(broken, spot));
		campaign.videoWidth = 1280;
		player.added.clear();
		vp.loadHotspots();
		await(() -> player.added.size() == 1);
		HotspotOverlay overlay = (HotspotOverlay) player.added.get(0);
		// The overlay keeps the action URL, the relative x position and the campaign's video width
		// as a double.
		assertEquals(asList("http://shop/spot", 0.25, 1280.0), asList(overlay.actionUrl, overlay.positionX, overlay.videoWidth));
		assertNotNull(overlay.bitmap);
		vp.onUrlClicked(overlay.actionUrl);
		assertEquals("http://shop/spot", opened());
		// Both hotspot images are requested, even the one that fails.
		assertHits("playButtonClick", "remote.png", "pause", "viewClick", "spot.png", "missing.png", "viewClick");
	}

	@Test
	public void feedbackIsSentWithTheWatchedTimeAndClosesTheAd() throws Exception {
		// Feedback mode 1 shows the info button that opens the feedback pop-up.
		store.feedbackMode = 1;
		store.adId = "ad-1";
		// Feedback posts go to the loopback server, so their JSON body appears in the hit.
		FeedbackTask.url = base + "feedback";
		VideoPresenter vp = presenter();
		vp.startPlayback();
		assertEquals(View.VISIBLE, player.ui.get("trigger_info_button"));
		player.playing = true;
		vp.onViewClicked(tagged("trigger_info_button"));
		assertEquals(View.VISIBLE, player.ui.get("info_pop_up"));
		player.position = 12345;
		vp.submitFeedback("3", "Not for me", "irrelevant");
		assertEquals(asList("pause", "exit", "close false"), player.log.subList(1, 4));
		// watchedTime is the position in seconds: 12345 ms gives 12.345.
		assertHits("playButtonClick", "pause", "skip", "close", "feedback {\"content\":\"Not for me\",\"pointsWrt\":\"3\","
				+ "\"label\":\"irrelevant\",\"offerId\":\"offer-1\",\"watchedTime\":\"12.345\"}");

		// Without an advertising id nothing is sent and the ad stays open.
		store.adId = "";
		presenter().submitFeedback("3", "Not for me", "irrelevant");
		assertEquals(asList(), player.log);
	}

	@Test
	public void closeDeletesAnotherNetworksVideoAndErrorsClose() throws Exception {
		net.name = "Other";
		net.tellalinNetwork = false;
		// Another network's cached video plays from its local file rather than from the campaign
		// URL.
		campaign.videoCached = true;
		VideoPresenter vp = presenter();
		File video = new File(campaign.getVideoUrl(act, AdFileUtils.getVideoDirectory("app-1"), "Other"));
		video.getParentFile().mkdirs();
		// createNewFile returning true shows that no file existed before.
		assertTrue(video.createNewFile());
		vp.startPlayback();
		vp.closeVideo(false);
		assertFalse(video.exists());
		assertEquals(asList("uri " + video.getPath(), "close false"), player.log);
		assertHits("playButtonClick", "close");

		// Cached but gone: a file error, then close.
		presenter().startPlayback();
		assertEquals(asList("close false"), player.log);
		assertHits("playButtonClick", "fileError", "close");

		// A play error closes through the error path; a later hide finds no campaign and is ignored.
		vp = presenter();
		vp.onPlayError();
		shadowOf(Looper.getMainLooper()).idle();
		player.viewable = player.started = true;
		vp.onViewHidden();
		// The error path closes the ad and then reports the error; the later hide adds nothing.
		assertEquals(asList("close false", "error"), player.log);
		// Unlike the other closes, the error path sends playError and no close hit.
		assertHits("playError");
	}
}
