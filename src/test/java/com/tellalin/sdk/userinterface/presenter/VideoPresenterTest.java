package com.tellalin.sdk.userinterface.presenter;

import static com.tellalin.sdk.analytics.tracking.AnalyticsEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.moat.analytics.mobile.pokk.MoatFactory;
import com.moat.analytics.mobile.pokk.NativeVideoTracker;
import com.sun.net.httpserver.HttpServer;
import com.tellalin.TellalinAds;
import com.tellalin.app.pokktsdk.util.AdFileUtils;
import com.tellalin.app.pokktsdk.util.TellalinStorage;
import com.tellalin.hotspot.data.HotspotData;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.TellalinAdActivity;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.analytics.tracking.AnalyticsEvent;
import com.tellalin.sdk.analytics.tracking.TrackerManager;
import com.tellalin.sdk.enums.TellalinEvents;
import com.tellalin.sdk.models.TellalinAdPlayerViewConfig;
import com.tellalin.sdk.models.VideoExtraAction;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.net.FeedbackTask;
import com.tellalin.sdk.userinterface.hotspot.HotspotOverlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J33: the SDK's ad screen drives VideoPresenter through a player view. Trackers are served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPresenterTest {
	private static final File ROOT = AdFileUtils.root;
	private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;
	private String base;
	private byte[] png;
	private TellalinAdActivity act;
	private AdCampaign campaign;
	private AdNetworkInfo net;
	private TellalinAdPlayerViewConfig config;
	private TellalinStorage store;
	private Player player;

	/** The ad screen's player: state the test sets, calls it records. */
	static class Player implements VideoPlayer.PlayerView {
		boolean playing, popup, viewable, started;
		int duration = 40000, position;
		final List<String> log = new ArrayList<>();
		final List<Object> added = new ArrayList<>();
		final Map<String, Object> ui = new HashMap<>();
		public boolean isPlaying() { return playing; }
		public boolean isInfoPopupShown() { return popup; }
		public boolean hasExtraActions() { return !added.isEmpty(); }
		public boolean isViewabilityEnabled() { return viewable; }
		public boolean hasStarted() { return started; }
		public int getDuration() { return duration; }
		public int getCurrentPosition() { return position; }
		public void setVisibility(String tag, int visibility) { ui.put(tag, visibility); }
		public void setText(String tag, String text) { ui.put(tag + " text", text); }
		public void setMuteState(boolean muted) { ui.put("muted", muted); }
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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath().substring(1);
			byte[] in = x.getRequestBody().readAllBytes();
			hits.add(in.length > 0 ? path + " " + new String(in, "UTF-8") : path);
			byte[] out = path.endsWith(".png") ? png : new byte[0];
			x.sendResponseHeaders(path.startsWith("missing") ? 404 : 200, out.length == 0 ? -1 : out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		png = bytes.toByteArray();
		act = Robolectric.buildActivity(TellalinAdActivity.class).setup().get();
		act.adConfig.isRewarded = true;
		TellalinAds.setTellalinConfig("app-1", "key-1", act);
		config = AdManager.getInstance().adPlayerViewConfig = new TellalinAdPlayerViewConfig();
		store = TellalinStorage.getStore(act);
		AdFileUtils.root = act.getFilesDir();
		campaign = new AdCampaign();
		campaign.offerId = "offer-1";
		campaign.skip = 5;
		campaign.campaignFormUrl = base + "video.mp4";
		net = new AdNetworkInfo();
		net.name = "Tellalin";
		net.tellalinNetwork = true;
	}

	@After
	public void tearDown() {
		server.stop(0);
		AdFileUtils.root = ROOT;
		FeedbackTask.url = null;
		store.skipConfirmMode = store.feedbackMode = store.muteButtonMode = 0;
		store.skipConfirmMessage = store.adId = store.deviceIdleMessage = "";
	}

	/** A new presenter for a new ad of the current campaign settings, as the ad screen builds it. */
	private VideoPresenter presenter() throws Exception {
		for (TellalinEvents e : TellalinEvents.values()) campaign.trackers.put(e.getDescription(), new ArrayList<>(asList(base + e.getDescription())));
		act.adCampaign = campaign;
		act.adNetworkInfo = net;
		Field status = VideoPresenter.class.getDeclaredField("playbackStatus");
		status.setAccessible(true);
		((StringBuilder) status.get(null)).setLength(0);
		TrackerManager.getInstance().init(act, campaign, net);
		events().clear();
		player = new Player();
		return new VideoPresenter(act, player);
	}

	private static List<AnalyticsEvent> events() {
		return TrackerManager.getInstance().getAnalyticsTracker().events;
	}

	private static View tagged(String tag) {
		View v = new View(RuntimeEnvironment.getApplication());
		v.setTag(tag);
		return v;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The tracker requests that reached the server, in any order. */
	private void assertHits(String... expected) throws InterruptedException {
		await(() -> hits.size() >= expected.length);
		List<String> got = new ArrayList<>(hits), want = new ArrayList<>(asList(expected));
		Collections.sort(got);
		Collections.sort(want);
		assertEquals(want, got);
		hits.clear();
	}

	private String opened() {
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startTracksProgressAndQuartilesAndGratifiesOnce() throws Exception {
		VideoPresenter vp = presenter();
		vp.startPlayback();
		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_buffer_progress_bar"));
		vp.onPrepared();
		vp.onPrepared();
		assertEquals(asList("uri " + base + "video.mp4", "play", "started", "play"), player.log);
		assertHits("playButtonClick", "impression", "start", "creativeView");
		assertEquals(1, act.getSharedPreferences("tellalin_campaigns", 0).getInt("offer-1", 0));

		player.position = 2000;
		vp.onBufferingChanged(100);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("You can skip video in 3 seconds", player.ui.get("tellalin_tag_skip_text text"));
		assertEquals(5, act.videoProgress);
		// A seek past three quartiles: one fires per tick, in order.
		player.position = 30000;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_skip_button"));
		assertEquals("10 seconds for your reward !", player.ui.get("tellalin_tag_incent_text text"));
		assertEquals(75, act.videoProgress);
		assertHits("firstQuartile", "midpoint", "thirdQuartile");

		vp.onCompleted();
		vp.gratifyUser();
		assertEquals(asList("gratified", "completed", "close false"), player.log.subList(4, player.log.size()));
		assertHits("gratification", "complete", "close");
		assertEquals(asList(START, RESUME, RESUME, FIRST_QUARTILE, MID_POINT, THIRD_QUARTILE, COMPLETE), events());
	}

	@Test
	public void skipAsksWithStoredConfiguredAndBuiltInTexts() throws Exception {
		store.skipConfirmMode = 1;
		store.skipConfirmMessage = "Leave now?";
		config.skipConfirmYesLabel = "Leave";
		VideoPresenter vp = presenter();
		vp.onViewClicked(tagged("tellalin_tag_skip_button"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave now?", shadowOf(dialog).getMessage());
		assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(false, player.ui.get("controls"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, player.ui.get("controls"));
		vp.requestSkip();
		(ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("pause", "play", "pause", "exit", "close false"), player.log);
		assertHits("skip", "close");
		assertEquals(asList(RESUME, SKIP), events());

		// Stored mode -1 skips at once whatever the config says; mode 0 follows the config.
		config.shouldSkipConfirm = true;
		store.skipConfirmMode = -1;
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		presenter().requestSkip();
		assertEquals(asList("exit", "close false"), player.log);
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		store.skipConfirmMode = 0;
		presenter().requestSkip();
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(asList("pause"), player.log);
	}

	@Test
	public void muteTogglesFollowTheSystemVolumeAndCloseRestoresIt() throws Exception {
		AudioManager audio = act.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		config.shouldAllowMute = true;
		campaign.moatPartnerId = "partner-1";
		VideoPresenter vp = presenter();
		TrackerManager.getInstance().getMoatTracker().startVideoTracking(new MediaPlayer(), new SurfaceView(act), campaign);
		NativeVideoTracker moat = MoatFactory.videoTrackers.get(MoatFactory.videoTrackers.size() - 1);
		vp.startPlayback();
		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_mute_button"));
		assertEquals(true, player.ui.get("muted"));
		// Unmuting a silent stream raises it to an audible level.
		vp.onViewClicked(tagged("tellalin_tag_mute_button"));
		assertEquals(false, player.ui.get("muted"));
		assertEquals(1f, player.ui.get("volume"));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1.0, moat.volume, 0);
		vp.onViewClicked(tagged("tellalin_tag_mute_button"));
		assertEquals(true, player.ui.get("muted"));
		assertEquals(0f, player.ui.get("volume"));
		assertEquals(0.0, moat.volume, 0);

		// The user turns the volume up: the volume observer unmutes and remembers the level.
		vp.onResume();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		act.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, player.ui.get("muted"));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		vp.closeVideo(true);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(asList("play", "close true", "exit"), player.log.subList(1, 4));
		assertFalse(moat.tracking);
		assertHits("playButtonClick", "unmute", "mute", "close");
		assertEquals(asList(UNMUTE, MUTE, RESUME), events());
	}

	@Test
	public void viewabilityActionsRecordAndPause() throws Exception {
		store.deviceIdleMessage = "Come back";
		String[][] cases = {{"0", null, "[close false]"}, {"1", "0,1", "[close false]"}, {"2", "0,1", "[pause, play, close false]"}};
		for (String[] c : cases) {
			campaign.viewabilityAction = c[0];
			VideoPresenter vp = presenter();
			player.viewable = player.started = player.playing = true;
			vp.onViewHidden();
			assertEquals("Come back", player.ui.get("idle message"));
			player.playing = false;
			vp.onViewVisible();
			vp.closeVideo(false);
			assertEquals(c[1], campaign.videoPlaybackStatus);
			assertEquals(c[2], player.log.toString());
		}
	}

	@Test
	public void hotspotsExtraActionsAndClickThroughOpenTheirUrls() throws Exception {
		VideoExtraAction cached = new VideoExtraAction(), remote = new VideoExtraAction();
		cached.imageUrl = base + "cached.png";
		cached.actionUrl = "http://shop.example/a";
		remote.imageUrl = base + "remote.png";
		remote.actionUrl = "http://shop.example/b";
		campaign.videoExtraActions.addAll(asList(cached, remote));
		File icon = new File(cached.getImagePath(act, AdFileUtils.getExtraActionDirectory("app-1"), "Tellalin"));
		icon.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(icon)) {
			out.write(png);
		}
		campaign.videoClickUrl = "http://shop.example/land";
		VideoPresenter vp = presenter();
		vp.startPlayback();
		assertEquals(1, player.added.size());
		((View) player.added.get(0)).performClick();
		assertEquals("http://shop.example/a", opened());
		await(() -> player.added.size() == 2);
		((View) player.added.get(1)).performClick();
		assertEquals("http://shop.example/b", opened());

		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_clickthrough_button"));
		player.playing = true;
		vp.onViewClicked(tagged("tellalin_tag_clickthrough_button"));
		assertEquals("http://shop.example/land", opened());
		assertFalse(player.playing);

		HotspotData spot = new HotspotData(), broken = new HotspotData();
		spot.imageUrl = base + "spot.png";
		spot.actionUrl = "http://shop.example/spot";
		spot.positionX = 0.25;
		broken.imageUrl = base + "missing.png";
		campaign.hotspotList.addAll(asList(broken, spot));
		campaign.videoWidth = 1280;
		player.added.clear();
		vp.loadHotspots();
		await(() -> player.added.size() == 1);
		HotspotOverlay overlay = (HotspotOverlay) player.added.get(0);
		assertEquals("http://shop.example/spot", overlay.actionUrl);
		assertEquals(0.25, overlay.positionX, 0);
		assertEquals(1280, overlay.videoWidth, 0);
		assertNotNull(overlay.bitmap);
		vp.onUrlClicked(overlay.actionUrl);
		assertEquals("http://shop.example/spot", opened());
		assertHits("playButtonClick", "remote.png", "pause", "viewClick", "spot.png", "missing.png", "viewClick");
	}

	@Test
	public void feedbackIsSentWithTheWatchedTimeAndClosesTheAd() throws Exception {
		store.feedbackMode = 1;
		store.adId = "ad-1";
		FeedbackTask.url = base + "feedback";
		VideoPresenter vp = presenter();
		vp.startPlayback();
		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_trigger_info_button"));
		player.playing = true;
		vp.onViewClicked(tagged("tellalin_tag_trigger_info_button"));
		assertEquals(View.VISIBLE, player.ui.get("tellalin_tag_info_pop_up"));
		player.position = 12345;
		vp.submitFeedback("3", "Not for me", "irrelevant");
		assertEquals(asList("pause", "exit", "close false"), player.log.subList(1, player.log.size()));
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
		campaign.videoCached = true;
		VideoPresenter vp = presenter();
		File video = new File(campaign.getVideoUrl(act, AdFileUtils.getVideoDirectory("app-1"), "Other"));
		video.getParentFile().mkdirs();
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

		campaign.retainVideo = true;
		vp = presenter();
		assertTrue(video.createNewFile());
		vp.startPlayback();
		vp.closeVideo(false);
		assertTrue(video.exists());
		assertHits("playButtonClick", "close");

		// A play error closes through the error path; a later hide finds no campaign and is ignored.
		vp = presenter();
		vp.onPlayError();
		shadowOf(Looper.getMainLooper()).idle();
		player.viewable = player.started = true;
		vp.onViewHidden();
		assertEquals(asList("close false", "error"), player.log);
		assertHits("playError");
	}
}
