/*
 * Checks the AppLovin reward adapter against an AppLovinIncentivizedInterstitial whose static
 * fields set the load failure code, the percent viewed, a click during the show and an early
 * close, and count shows. Listeners append a tag for each callback to calls, and idle runs the
 * main-looper tasks the adapter posts, so each list gives the exact callback order. The last test
 * loads the adapter through a class loader without AppLovin to check how it behaves when the SDK
 * is absent.
 */
package com.mobvista.msdk.reward.applovin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mobvista SDK loads and shows AppLovin rewarded video through the adapter. */
@RunWith(RobolectricTestRunner.class)
public class ApplovinRewardAdapterTest {
	private final List<String> calls = new ArrayList<>();
	/**
	 * The unit id given here is the one the click callback must report.
	 */
	private final ApplovinRewardAdapter adapter = new ApplovinRewardAdapter("unit-7");
	private Activity activity;

	/** The SDK's side: load results and what a show reports. */
	private final RewardListener shows = new RewardListener() {
		public void onAdShow() { calls.add("show"); }
		public void onAdClose(boolean isCompleteView, String rewardName) { calls.add("close " + isCompleteView); }
		public void onAdClicked(String unitId) { calls.add("clicked " + unitId); }
	};

	private final AdLoadListener loads = new AdLoadListener() {
		public void onVideoLoadSuccess() { calls.add("loaded"); }
		public void onVideoLoadFail() { calls.add("loadFailed"); }
	};

	@Before
	public void setUp() {
		adapter.setLoadListener(loads);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// These fields are static and outlive each test, so every one goes back to its default
		// before the next test.
		AppLovinIncentivizedInterstitial.failLoadCode = 0;
		AppLovinIncentivizedInterstitial.percentViewed = 100;
		AppLovinIncentivizedInterstitial.clickOnShow = false;
		AppLovinIncentivizedInterstitial.closeEarly = false;
		AppLovinIncentivizedInterstitial.shown = 0;
	}

	private List<String> idle() {
		// The adapter's callbacks are queued on the main looper, and nothing is recorded until
		// this runs them.
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	@Test
	public void loadsAndShowsWithTheLastPlaybackResult() {
		assertTrue(adapter.isSdkAvailable());
		assertFalse(adapter.isReady());
		adapter.loadAd(activity, "pkg", null);
		assertEquals(asList("loaded"), idle());
		assertTrue(adapter.isReady());
		// The click arrives between show and close and carries the constructor's unit id.
		AppLovinIncentivizedInterstitial.clickOnShow = true;
		adapter.showAd(shows);
		assertEquals(asList("loaded", "show", "clicked unit-7", "close true"), idle());
		// A show consumes the loaded ad, so another load is needed before isReady is true again.
		assertFalse(adapter.isReady());

		calls.clear();
		AppLovinIncentivizedInterstitial.clickOnShow = false;
		// Only 40 percent viewed makes the close report an incomplete view.
		AppLovinIncentivizedInterstitial.percentViewed = 40;
		adapter.loadAd(activity, "pkg", null);
		idle();
		adapter.showAd(shows);
		assertEquals(asList("loaded", "show", "close false"), idle());
		// Both rounds showed once, so the counter reads 2.
		assertEquals(2, AppLovinIncentivizedInterstitial.shown);
	}

	@Test
	public void anAdClosedBeforeItsVideoEndsIsNotCompleteAfterAWatchedOne() {
		adapter.loadAd(activity, "pkg", null);
		idle();
		adapter.showAd(shows);
		idle();
		// The first show was watched fully; this checks that an early close on the second is not
		// reported as complete from the earlier result.
		AppLovinIncentivizedInterstitial.closeEarly = true;
		adapter.loadAd(activity, "pkg", null);
		idle();
		adapter.showAd(shows);
		assertEquals(asList("loaded", "show", "close true", "loaded", "show", "close false"), idle());
	}

	@Test
	public void failedLoadIsReportedOnceAndShowsNothing() {
		AppLovinIncentivizedInterstitial.failLoadCode = 204;
		adapter.loadAd(activity, "pkg", null);
		assertEquals(asList("loadFailed"), idle());
		assertFalse(adapter.isReady());
		// Showing with no ready ad adds no callback and never reaches AppLovin, as shown stays 0.
		adapter.showAd(shows);
		assertEquals(asList("loadFailed"), idle());
		assertEquals(0, AppLovinIncentivizedInterstitial.shown);
	}

	@Test
	public void withoutTheSdkALoadFailsOnce() throws Exception {
		// The adapter as loaded where the AppLovin class it probes for is missing.
		final ClassLoader app = getClass().getClassLoader();
		// Hides every com.applovin.adview class and defines the adapter's own classes itself, so
		// their references to AppLovin resolve through this loader and fail.
		ClassLoader noSdk = new ClassLoader(app) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("com.applovin.adview."))
					throw new ClassNotFoundException(name);
				// All other classes, RewardAdapter and the listener types included, come from the
				// test's loader, so the result can be cast to RewardAdapter and share the same
				// listeners.
				if (!name.startsWith(ApplovinRewardAdapter.class.getName()))
					return super.loadClass(name, resolve);
				// A loader may define a name only once, so a class it already defined is returned
				// instead.
				Class<?> c = findLoadedClass(name);
				if (c != null)
					return c;
				try (java.io.InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		// Built by reflection because the test cannot name the class as defined by noSdk.
		RewardAdapter bare = (RewardAdapter) noSdk.loadClass(ApplovinRewardAdapter.class.getName())
				.getConstructor(String.class).newInstance("unit-7");
		bare.setLoadListener(loads);
		bare.loadAd(activity, "pkg", null);
		assertEquals(asList("loadFailed"), idle());
		assertFalse(bare.isReady());
	}
}
