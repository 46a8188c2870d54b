/*
 * Drives MVToAdmobRewardVideoAdapter as AdMob mediation does: initialize with the Mobvista ids in
 * a bundle, then loadAd, then showVideo. A Recorder logs every listener call in order.
 * MVRewardVideoHandler's static noFill and skip flags decide whether a load fills and whether a
 * view counts as complete. The looper is idled after each step so posted callbacks arrive before
 * the checks.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mobvista.msdk.out.MVRewardVideoHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mobvista rewarded video adapter as AdMob mediation builds and drives it. */
@RunWith(RobolectricTestRunner.class)
public class MVToAdmobRewardVideoAdapterTest {
	/** AdMob mediation's side: records each call it gets. */
	static class Recorder implements MediationRewardedVideoAdListener {
		/**
		 * Kept in arrival order, so tests assert the exact sequence of mediation events.
		 */
		final List<String> events = new ArrayList<>();
		public void onInitializationSucceeded(MediationRewardedVideoAdAdapter a) { events.add("initialized"); }
		public void onInitializationFailed(MediationRewardedVideoAdAdapter a, int error) { events.add("init failed " + error); }
		public void onAdLoaded(MediationRewardedVideoAdAdapter a) { events.add("loaded"); }
		public void onAdFailedToLoad(MediationRewardedVideoAdAdapter a, int error) { events.add("load failed " + error); }
		public void onAdOpened(MediationRewardedVideoAdAdapter a) { events.add("opened"); }
		public void onVideoStarted(MediationRewardedVideoAdAdapter a) { events.add("started"); }
		public void onAdClosed(MediationRewardedVideoAdAdapter a) { events.add("closed"); }
		/**
		 * Type and amount are recorded together, so a test checks both with one string.
		 */
		public void onRewarded(MediationRewardedVideoAdAdapter a, RewardItem r) { events.add("rewarded " + r.getType() + " " + r.getAmount()); }
		public void onAdClicked(MediationRewardedVideoAdAdapter a) { events.add("clicked"); }
	}

	/**
	 * One listener per test instance; JUnit creates a fresh instance for each test, so events
	 * start empty.
	 */
	private final Recorder listener = new Recorder();
	private final Bundle params = new Bundle();

	@After
	public void reset() {
		// These handler flags are static, so they are cleared after each test to keep a no-fill or
		// skipped view from leaking into the next.
		MVRewardVideoHandler.noFill = false;
		MVRewardVideoHandler.skip = false;
	}

	private MVToAdmobRewardVideoAdapter initialize(Context context) {
		// The four ids the adapter reads from the server parameters. loadAd is later given the
		// same bundle.
		params.putString("appId", "app");
		params.putString("appKey", "key");
		params.putString("unitId", "unit");
		params.putString("rewardId", "reward");
		MVToAdmobRewardVideoAdapter adapter = new MVToAdmobRewardVideoAdapter();
		adapter.initialize(context, null, "user", listener, params, new Bundle());
		return adapter;
	}

	private void loadAndShow(MVToAdmobRewardVideoAdapter adapter) {
		adapter.loadAd(null, params, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
		adapter.showVideo();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCompleteViewRewardsAndAnIncompleteOneDoesNot() {
		// An Activity context is required for initialization to succeed (compare the Application
		// context below).
		MVToAdmobRewardVideoAdapter adapter = initialize(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(adapter.isInitialized());
		loadAndShow(adapter);
		// A full view ends with the reward after closed: 10 coins from the handler.
		assertEquals(List.of("initialized", "loaded", "opened", "started", "closed", "rewarded coins 10"), listener.events);

		listener.events.clear();
		// A skipped view goes through the same steps but gives no reward.
		MVRewardVideoHandler.skip = true;
		loadAndShow(adapter);
		assertEquals(List.of("loaded", "opened", "started", "closed"), listener.events);
	}

	@Test
	public void loadFailuresReportNoFillAndANonActivityContextFailsInitialisation() {
		MVToAdmobRewardVideoAdapter adapter = initialize(Robolectric.buildActivity(Activity.class).setup().get());
		MVRewardVideoHandler.noFill = true;
		adapter.loadAd(null, params, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
		// With no fill the load fails with code 3, which the test name calls no fill.
		assertEquals(List.of("initialized", "load failed 3"), listener.events);

		listener.events.clear();
		// Initializing with the Application context fails with code 1 and leaves the adapter
		// uninitialized.
		assertFalse(initialize(RuntimeEnvironment.getApplication()).isInitialized());
		assertEquals(List.of("init failed 1"), listener.events);
	}
}
