/*
 * Runs each AdMob custom-event adapter (banner, interstitial and rewarded video) against the
 * Tellalin SDK, with listeners that record every callback as a short string. Setting the static
 * error fields on TellalinAds makes a chosen load fail, and tearDown clears them. drain idles the
 * main looper and returns the calls made so far, so each step asserts only its own callbacks. The
 * server parameter is JSON. The tests check the loaded state, the failure code when a key is
 * missing or the context is not an Activity, and which cached ad a show uses.
 */
package com.tellalin.wrapper.thirdparty.AdMob;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.banners.TellalinBannerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AdMob mediation drives the Tellalin banner, interstitial and rewarded video wrappers. */
@RunWith(RobolectricTestRunner.class)
public class TellalinWrappersTest {
	/**
	 * Left open so a test can append further fields before closing it with a brace.
	 */
	private static final String CONFIG = "{\"TELLALIN_APP_ID\":\"app-1\",\"TELLALIN_SEC_KEY\":\"key-1\",\"TELLALIN_SCREEN_NAME\":\"menu\"";
	private final List<String> calls = new ArrayList<>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Set by onAdLoaded so the test can inspect the banner's view and later detach it.
	 */
	private View bannerView;

	private final CustomEventBannerListener banner = new CustomEventBannerListener() {
		public void onAdLoaded(View view) { calls.add("loaded"); bannerView = view; }
		public void onAdFailedToLoad(int code) { calls.add("failed " + code); }
	};

	/** AdMob's listeners, recording each call by its real name. */
	private final CustomEventInterstitialListener interstitial = new CustomEventInterstitialListener() {
		public void onAdClicked() { calls.add("clicked"); }
		public void onAdFailedToLoad(int code) { calls.add("failed " + code); }
		public void onAdOpened() { calls.add("opened"); }
		public void onAdClosed() { calls.add("closed"); }
		public void onAdLeftApplication() { calls.add("leftApp"); }
		public void onAdLoaded() { calls.add("loaded"); }
	};

	private final MediationRewardedVideoAdListener video = new MediationRewardedVideoAdListener() {
		public void onInitializationSucceeded(MediationRewardedVideoAdAdapter ad) { calls.add("initialized"); }
		public void onInitializationFailed(MediationRewardedVideoAdAdapter ad, int code) { calls.add("initFailed " + code); }
		public void onAdLoaded(MediationRewardedVideoAdAdapter ad) { calls.add("loaded"); }
		public void onAdFailedToLoad(MediationRewardedVideoAdAdapter ad, int code) { calls.add("failed " + code); }
		public void onAdOpened(MediationRewardedVideoAdAdapter ad) { calls.add("opened"); }
		public void onVideoStarted(MediationRewardedVideoAdAdapter ad) { calls.add("started"); }
		public void onAdClosed(MediationRewardedVideoAdAdapter ad) { calls.add("closed"); }
		public void onRewarded(MediationRewardedVideoAdAdapter ad, RewardItem r) { calls.add("rewarded " + r.getType() + " " + r.getAmount()); }
		public void onAdClicked(MediationRewardedVideoAdAdapter ad) { calls.add("clicked"); }
	};

	@After
	public void tearDown() {
		// Tests set these to force the next load to fail, and they are static, so each one is
		// reset.
		TellalinAds.Banner.error = TellalinAds.Interstitial.error = TellalinAds.VideoAd.error = null;
		// Restores the default of 10 after the truncation test changes it.
		TellalinAds.VideoAd.rewardAmount = 10;
	}

	/** The listener calls so far, cleared for the next step. */
	private List<String> drain() {
		// Idles first so that callbacks posted to the main looper are counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>(calls);
		calls.clear();
		return out;
	}

	@Test
	public void bannerLoadsItsViewReportsNoFillAndIsDestroyed() {
		TellalinCustomBanner adapter = new TellalinCustomBanner();
		adapter.requestBannerAd(activity, banner, CONFIG + "}", new AdSize(320, 50), null, null);
		assertEquals(asList("loaded"), drain());
		assertTrue(bannerView instanceof TellalinBannerView);
		assertEquals(320, bannerView.getLayoutParams().width);
		// The JSON parameter configured the AdManager singleton with its app id, its key and the
		// requesting activity.
		assertEquals(asList("app-1", "key-1", activity), asList(AdManager.getInstance().applicationId, AdManager.getInstance().securityKey, AdManager.getInstance().assignedActivity));

		FrameLayout parent = new FrameLayout(activity);
		parent.addView(bannerView);
		// Destroying the adapter removes the banner view from its parent.
		adapter.onDestroy();
		assertEquals(0, parent.getChildCount());

		// An empty parameter keeps the stored settings; every Tellalin failure is a no fill.
		TellalinAds.Banner.error = "no banner";
		adapter.requestBannerAd(activity, banner, "", new AdSize(320, 50), null, null);
		assertEquals(asList("failed 3"), drain());

		// Without a key, or without an Activity, the request stops before loading and reports the failure.
		TellalinAds.Banner.error = null;
		// The first request lacks TELLALIN_SEC_KEY; the second passes the application context
		// instead of an Activity.
		new TellalinCustomBanner().requestBannerAd(activity, banner, "{\"TELLALIN_APP_ID\":\"app-1\"}", new AdSize(320, 50), null, null);
		new TellalinCustomBanner().requestBannerAd(activity.getApplicationContext(), banner, CONFIG + "}", new AdSize(320, 50), null, null);
		assertEquals(asList("failed 3", "failed 3"), drain());
	}

	@Test
	public void interstitialCachesVideoFirstFallsBackAndShowsWhatIsCached() {
		TellalinCustomInterstitial adapter = new TellalinCustomInterstitial();
		adapter.requestInterstitialAd(activity, interstitial, CONFIG + "}", null, null);
		assertEquals(asList("loaded"), drain());
		// With an ad cached, a new request answers at once.
		adapter.requestInterstitialAd(activity, interstitial, "", null, null);
		// Read without draining, so the cached answer arrives synchronously, before the looper
		// runs.
		assertEquals(asList("loaded"), calls);
		drain();
		// The show goes to the cached video: the interstitial has nothing cached and could not open.
		adapter.showInterstitial();
		assertEquals(asList("opened", "closed"), drain());

		TellalinAds.VideoAd.error = "no video";
		adapter.requestInterstitialAd(activity, interstitial, "", null, null);
		// With the video cache failing, the request still reports loaded.
		assertEquals(asList("loaded"), drain());
		adapter.showInterstitial();
		assertEquals(asList("opened", "closed"), drain());

		TellalinAds.Interstitial.error = "no interstitial";
		adapter.requestInterstitialAd(activity, interstitial, "", null, null);
		// The video and the interstitial now both fail, so the request reports a failure.
		assertEquals(asList("failed 3"), drain());

		// Here the app id is missing; the second request again uses the application context.
		new TellalinCustomInterstitial().requestInterstitialAd(activity, interstitial, "{\"TELLALIN_SEC_KEY\":\"key-1\"}", null, null);
		new TellalinCustomInterstitial().requestInterstitialAd(activity.getApplicationContext(), interstitial, CONFIG + "}", null, null);
		assertEquals(asList("failed 3", "failed 3"), drain());
	}

	@Test
	public void rewardedVideoLoadsShowsAndRewardsWithTheTruncatedAmount() {
		TellalinCustomRewardedVideo adapter = new TellalinCustomRewardedVideo();
		Bundle server = new Bundle();
		server.putString("parameter", CONFIG + ",\"TELLALIN_REWARD_NAME\":\"GEMS\"}");
		adapter.initialize(activity, null, "unit", video, server, null);
		assertTrue(adapter.isInitialized());
		adapter.loadAd(null, null, null);
		// The initialization callback arrives in the same drain as the load, and before it.
		assertEquals(asList("initialized", "loaded"), drain());
		// Already loaded: no new cache, so a cache failure now goes unseen.
		TellalinAds.VideoAd.error = "no video";
		adapter.loadAd(null, null, null);
		assertEquals(asList("loaded"), drain());

		TellalinAds.VideoAd.rewardAmount = 2.9;
		adapter.showVideo();
		// A reward amount of 2.9 is reported as 2, under the name given by TELLALIN_REWARD_NAME.
		assertEquals(asList("opened", "rewarded GEMS 2", "closed"), drain());
		adapter.loadAd(null, null, null);
		// Showing used up the loaded video, so this load has to cache again and meets the forced
		// error.
		assertEquals(asList("failed 3"), drain());

		server.putString("parameter", "{\"TELLALIN_APP_ID\":\"app-1\"}");
		TellalinCustomRewardedVideo keyless = new TellalinCustomRewardedVideo();
		keyless.initialize(activity, null, "unit", video, server, null);
		// Without the security key, initialization fails and the adapter stays uninitialized.
		assertFalse(keyless.isInitialized());
		assertEquals(asList("initFailed 3"), drain());
	}
}
