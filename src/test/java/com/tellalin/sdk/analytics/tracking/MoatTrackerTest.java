/*
 * Checks, under Robolectric, that MoatTracker stays off for a campaign with no Moat partner id and
 * turns on once TrackerManager is initialized for a campaign that has one. The enabled tracker is
 * then driven through one native video session and two web trackers. Each check reads the tracker
 * objects that MoatFactory appends to its static lists, so the test compares list sizes and takes
 * the newest entry rather than expecting the lists to start empty.
 */
package com.tellalin.sdk.analytics.tracking;

import static com.moat.analytics.mobile.pokk.MoatAdEventType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.moat.analytics.mobile.pokk.MoatAdEvent;
import com.moat.analytics.mobile.pokk.MoatAnalytics;
import com.moat.analytics.mobile.pokk.MoatFactory;
import com.moat.analytics.mobile.pokk.NativeVideoTracker;
import com.moat.analytics.mobile.pokk.WebAdTracker;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's TrackerManager.init enables Moat for a campaign with a partner id; the ad screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class MoatTrackerTest {
	@Test
	public void moatTracksTheVideoItsEventsAndVolumeAndWebAndBannerAds() throws Exception {
		// A new process for the SDK: no trackers kept from earlier ads.
		Field instance = TrackerManager.class.getDeclaredField("instance");
		// The private static field is cleared through reflection, so getInstance builds a new
		// manager and init runs against this campaign.
		instance.setAccessible(true);
		instance.set(null, null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TellalinAds.setTellalinConfig("app-1", "key-1", activity);
		AdCampaign campaign = new AdCampaign();
		// A fresh campaign has no partner id, so a tracker built straight from it is disabled.
		assertFalse(new MoatTracker(campaign).enabled);
		campaign.moatPartnerId = "partner-1";
		campaign.moatAdIds.put("level1", "advertiser-1");
		TrackerManager.getInstance().init(activity, campaign, new AdNetworkInfo());
		MoatTracker moat = TrackerManager.getInstance().getMoatTracker();
		assertTrue(moat.enabled);
		// Enabling Moat initializes its analytics with the activity's Application, not with the
		// activity itself.
		assertSame(activity.getApplication(), MoatAnalytics.getInstance().application);

		SurfaceView surface = new SurfaceView(activity), rotated = new SurfaceView(activity);
		// The factory list is static and may already hold trackers from other tests, so the size
		// before these calls is the baseline.
		int created = MoatFactory.videoTrackers.size();
		moat.startVideoTracking(new MediaPlayer(), surface, campaign);
		moat.startVideoTracking(new MediaPlayer(), surface, campaign);
		// Two starts on the same surface give only one new tracker: the second start creates none.
		assertEquals(created + 1, MoatFactory.videoTrackers.size());
		NativeVideoTracker video = MoatFactory.videoTrackers.get(created);
		assertEquals("partner-1", video.partnerId);
		assertEquals(campaign.moatAdIds, video.adIds);
		assertTrue(video.tracking);
		moat.changeVideoSurface(rotated);
		assertSame(rotated, video.view);
		// Four player codes yield three Moat events, so one of these codes is dispatched without
		// producing an event.
		for (int code : new int[] {3, 4, 5, 7}) moat.dispatchVideoEvent(code);
		List<Object> types = new ArrayList<>();
		for (MoatAdEvent e : video.events) types.add(e.eventType);
		assertEquals(asList(AD_EVT_COMPLETE, AD_EVT_PAUSED, AD_EVT_PLAYING), types);
		moat.setMuted(true);
		// Muting sets the Moat volume to exactly 0.0 and unmuting to 1.0; the delta of 0 allows no
		// rounding.
		assertEquals(0.0, video.volume, 0);
		moat.setMuted(false);
		assertEquals(1.0, video.volume, 0);
		moat.stopVideoTracking();
		assertFalse(video.tracking);
		assertNull(video.listener);
		moat.dispatchVideoEvent(3);
		// After the stop the listener is gone, and dispatching code 3 adds no fourth event.
		assertEquals(3, video.events.size());

		WebView page = new WebView(activity), bannerPage = new WebView(activity);
		moat.createWebViewTracker(page, campaign);
		moat.startWebViewTracking();
		WebAdTracker web = MoatFactory.webTrackers.get(MoatFactory.webTrackers.size() - 1);
		assertSame(page, web.webView);
		assertTrue(web.tracking);
		WebAdTracker banner = moat.createBannerWebViewTracker(bannerPage, campaign);
		moat.startBannerTracking(banner);
		assertSame(bannerPage, banner.webView);
		assertTrue(banner.tracking);
		moat.stopWebViewTracking();
		assertFalse(web.tracking);
		// The full-screen web tracker and the banner tracker are separate objects, so stopping one
		// leaves the other tracking.
		assertTrue(banner.tracking);
		moat.stopBannerTracking(banner);
		assertFalse(banner.tracking);
	}
}
