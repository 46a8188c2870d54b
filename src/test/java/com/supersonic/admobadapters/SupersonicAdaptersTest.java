/*
 * Runs the Supersonic interstitial and rewarded-video AdMob adapters against the Supersonic SDK
 * object from SupersonicFactory, whose initError and loadError fields force failures and whose
 * shown list and placements record shows and supply rewards. Each listener appends a short tag per
 * callback, and idle drains the main looper, where the adapters deliver most events, so the lists
 * give the exact order. setUp resets the SDK, the plugin data in ConfigFile and the adapters'
 * static init state, so each test starts from an uninitialized SDK.
 */
package com.supersonic.admobadapters;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.supersonic.mediationsdk.config.ConfigFile;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdMob mediation drives the Supersonic interstitial and rewarded video adapters. */
@RunWith(RobolectricTestRunner.class)
public class SupersonicAdaptersTest {
	private final List<String> calls = new ArrayList<>();
	private Activity activity;

	/** AdMob's listeners, recording each call by its real name. */
	private final CustomEventInterstitialListener is = new CustomEventInterstitialListener() {
		public void onAdClicked() { calls.add("clicked"); }
		public void onAdFailedToLoad(int code) { calls.add("failed " + code); }
		public void onAdOpened() { calls.add("opened"); }
		public void onAdClosed() { calls.add("closed"); }
		public void onAdLeftApplication() { calls.add("leftApp"); }
		public void onAdLoaded() { calls.add("loaded"); }
	};

	/**
	 * Made per list so two adapters can be tracked apart, as the second rewarded-video instance
	 * is.
	 */
	private static MediationRewardedVideoAdListener rv(final List<String> out) {
		return new MediationRewardedVideoAdListener() {
			public void onInitializationSucceeded(MediationRewardedVideoAdAdapter ad) { out.add("initialized"); }
			public void onInitializationFailed(MediationRewardedVideoAdAdapter ad, int code) { out.add("initFailed " + code); }
			public void onAdLoaded(MediationRewardedVideoAdAdapter ad) { out.add("loaded"); }
			public void onAdFailedToLoad(MediationRewardedVideoAdAdapter ad, int code) { out.add("failed " + code); }
			public void onAdOpened(MediationRewardedVideoAdAdapter ad) { out.add("opened"); }
			public void onVideoStarted(MediationRewardedVideoAdAdapter ad) { out.add("started"); }
			public void onAdClosed(MediationRewardedVideoAdAdapter ad) { out.add("closed"); }
			public void onRewarded(MediationRewardedVideoAdAdapter ad, RewardItem r) { out.add("rewarded " + r.getType() + " " + r.getAmount()); }
			public void onAdClicked(MediationRewardedVideoAdAdapter ad) { out.add("clicked"); }
		};
	}

	@Before
	public void setUp() throws Exception {
		SupersonicFactory.reset();
		ConfigFile.getConfigFile().pluginData = null;
		// Each test is a new process for the adapters' "initialized" flags.
		setStatic(GADISSupersonicAdapter.class, "initState", 0);
		// These statics persist between tests in one JVM; setAccessible reaches them whatever
		// their access.
		setStatic(GADRVSupersonicAdapter.class, "mIsInitialized", false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private List<String> idle() {
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	/**
	 * The rewarded-video adapter reads its JSON config from the "parameter" entry of the server
	 * Bundle.
	 */
	private static Bundle parameter(String json) {
		Bundle b = new Bundle();
		b.putString("parameter", json);
		return b;
	}

	@Test
	public void interstitialLoadsAndShows() {
		GADISSupersonicAdapter adapter = new GADISSupersonicAdapter();
		// The third argument is the JSON config; isTestEnabled may be left out, and appKey must be
		// non-empty, as the next test shows.
		adapter.requestInterstitialAd(activity, is, "{\"isTestEnabled\":true,\"appKey\":\"key\"}", null, null);
		assertEquals(asList("loaded"), idle());
		// Written when the SDK initializes, so later null checks tell whether init ran again.
		assertEquals("AdMob 2.1 10084000", ConfigFile.getConfigFile().pluginData);

		adapter.showInterstitial();
		// Showing reports opened, left application and closed in that order, and the SDK records
		// one interstitial show.
		assertEquals(asList("loaded", "opened", "leftApp", "closed"), idle());
		assertEquals(asList("interstitial"), SupersonicFactory.getInstance().shown);

		// The SDK's click reaches AdMob only through the main looper.
		adapter.onInterstitialClick();
		// Still four calls, because the click is only queued; once idle runs it, it becomes the
		// fifth.
		assertEquals(4, calls.size());
		assertEquals("clicked", idle().get(4));

		// A config without the optional test flag still loads.
		new GADISSupersonicAdapter().requestInterstitialAd(activity, is, "{\"appKey\":\"key\"}", null, null);
		assertEquals("loaded", idle().get(5));
	}

	@Test
	public void interstitialInitOnceRequestErrorsAndFailures() {
		Supersonic sdk = SupersonicFactory.getInstance();
		GADISSupersonicAdapter adapter = new GADISSupersonicAdapter();
		// An application context instead of an Activity fails with 1; bad JSON and an empty appKey
		// each fail with 2; none reaches init, so pluginData stays null.
		adapter.requestInterstitialAd(RuntimeEnvironment.getApplication(), is, "{\"isTestEnabled\":false,\"appKey\":\"key\"}", null, null);
		adapter.requestInterstitialAd(activity, is, "not json", null, null);
		adapter.requestInterstitialAd(activity, is, "{\"isTestEnabled\":false,\"appKey\":\"\"}", null, null);
		assertEquals(asList("failed 1", "failed 2", "failed 2"), calls);
		assertNull(ConfigFile.getConfigFile().pluginData);

		// A failed init is tried again by the next request; once it succeeds it is not repeated.
		String config = "{\"isTestEnabled\":false,\"appKey\":\"key\"}";
		sdk.initError = new SupersonicError(501, "init");
		adapter.requestInterstitialAd(activity, is, config, null, null);
		// An init error reports nothing to AdMob, so the list stays at three calls.
		assertEquals(3, idle().size());
		sdk.initError = null;
		sdk.loadError = new SupersonicError(606, "no fill");
		adapter.requestInterstitialAd(activity, is, config, null, null);
		// This request retries init, which now succeeds, and load error 606 comes back as code 2.
		assertEquals("failed 2", idle().get(3));
		sdk.loadError = null;
		ConfigFile.getConfigFile().pluginData = null;
		calls.clear();
		new GADISSupersonicAdapter().requestInterstitialAd(activity, is, config, null, null);
		assertEquals(asList("loaded"), idle());
		// A new adapter sees the static init state and skips init, so pluginData is not written
		// again.
		assertNull(ConfigFile.getConfigFile().pluginData);

		// A ready ad is reported at once by the next request; a show with nothing ready fails.
		adapter.requestInterstitialAd(activity, is, config, null, null);
		adapter.showInterstitial();
		adapter.showInterstitial();
		// The request finds an ad ready and reports loaded at once; the second show has none ready
		// and reports failed 0.
		assertEquals(asList("loaded", "loaded", "opened", "leftApp", "closed", "failed 0"), idle());
	}

	@Test
	public void rewardedVideoInitializesLoadsAndRewards() {
		GADRVSupersonicAdapter first = new GADRVSupersonicAdapter();
		first.initialize(activity, null, null, rv(calls), parameter("{\"appKey\":\"key\"}"), null);
		// Initializing with an Activity reports initialized and, with a video available, loaded
		// without any loadAd call.
		assertEquals(asList("initialized", "loaded"), idle());
		assertEquals("AdMob 2.1 10084000", ConfigFile.getConfigFile().pluginData);
		first.loadAd(null, null, null);
		first.showVideo();
		// With no placementName the default placement rewards "Virtual Item" with amount 1.
		assertEquals(asList("initialized", "loaded", "loaded", "opened", "started", "rewarded Virtual Item 1", "closed"), idle());

		// A later instance with a placement skips init; its loadAd takes the SDK's events over.
		SupersonicFactory.getInstance().placements.put("Bonus", new Placement("Bonus", "Coins", 5));
		List<String> secondCalls = new ArrayList<>();
		GADRVSupersonicAdapter second = new GADRVSupersonicAdapter();
		second.initialize(activity, null, null, rv(secondCalls), parameter("{\"appKey\":\"key\",\"placementName\":\"Bonus\"}"), null);
		second.loadAd(null, null, null);
		second.showVideo();
		// The first listener gets nothing more and stays at seven calls, while the second gets
		// every event except initialized.
		assertEquals(7, idle().size());
		assertEquals(asList("loaded", "opened", "started", "rewarded Coins 5", "closed"), secondCalls);
		// The SDK records each show with its placement name, the first under the default name.
		assertEquals(asList("rewarded:DefaultRewardedVideo", "rewarded:Bonus"), SupersonicFactory.getInstance().shown);
	}

	@Test
	public void rewardedVideoInitErrorsUnavailableAndShowErrorCodes() {
		GADRVSupersonicAdapter adapter = new GADRVSupersonicAdapter();
		MediationRewardedVideoAdListener l = rv(calls);
		adapter.initialize(RuntimeEnvironment.getApplication(), null, null, l, parameter("{\"appKey\":\"key\"}"), null);
		adapter.initialize(activity, null, null, l, parameter("{"), null);
		adapter.initialize(activity, null, null, l, parameter("{\"appKey\":\"\"}"), null);
		// Application context, truncated JSON and an empty appKey each fail init with code 1 at
		// once, before any idle.
		assertEquals(asList("initFailed 1", "initFailed 1", "initFailed 1"), calls);
		SupersonicFactory.getInstance().initError = new SupersonicError(501, "init");
		adapter.initialize(activity, null, null, l, parameter("{\"appKey\":\"key\"}"), null);
		assertEquals("initFailed 1", idle().get(3));
		// An SDK init error also ends in code 1, delivered on the main looper, and leaves the
		// adapter uninitialized.
		assertFalse(adapter.isInitialized());

		// Init succeeds but no video: no fill. Then the SDK's show errors.
		SupersonicFactory.getInstance().initError = null;
		SupersonicFactory.getInstance().loadError = new SupersonicError(606, "no fill");
		calls.clear();
		adapter.initialize(activity, null, null, l, parameter("{\"appKey\":\"key\"}"), null);
		adapter.loadAd(null, null, null);
		// Load error 606 after a successful init is reported as code 3.
		assertEquals(asList("initialized", "failed 3"), idle());
		for (int code : new int[] {509, 524, 520, 508})
			adapter.onRewardedVideoShowFail(new SupersonicError(code, "show"));
		// SDK show errors map 509 and 524 to 3, 520 to 2 and 508 to 0.
		assertEquals(asList("initialized", "failed 3", "failed 3", "failed 3", "failed 2", "failed 0"), idle());
	}
}
