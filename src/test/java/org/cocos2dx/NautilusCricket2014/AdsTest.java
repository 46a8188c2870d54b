/*
 * Boots the game activity under Robolectric and drives the ad helpers it builds, checking the
 * coins each hands to the game through nativeEarningAdFinish, the toasts, which interstitial
 * object is shown and the order of rewarded-video calls. The ad SDK classes keep static state
 * between tests, so resetStandIns clears it around every test. coins() idles the main looper
 * before reading the recorded native calls, so work posted to the main thread has run first. Game
 * startup and waiting come from startGame and awaitNative in GameTestSupport.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.aerserv.sdk.AerServInterstitial;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mobvista.msdk.out.MVOfferWallHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.OfferWallRewardInfo;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.NautilusCricket2014.Admob.AdmobIntegration;
import org.cocos2dx.NautilusCricket2014.aerserv.AerservHelper;
import org.cocos2dx.lib.Cocos2dxNativeShadow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The ad helpers as the launcher creates them, and the coins, toasts and shows they give. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestSupport {
	/**
	 * Runs both before and after each test because the cleared fields are static and outlive a
	 * single test instance, so no test sees another's leftover SDK state whatever order the runner
	 * picks.
	 */
	@Before
	@After
	public void resetStandIns() {
		MobileAds.noFill = false;
		MobileAds.rewardedCalls.clear();
		InterstitialAd.shown.clear();
		AerServInterstitial.vcPlacements.clear();
		AerServInterstitial.failArgs = null;
		MVOfferWallHandler.pendingRewards.clear();
		Tapjoy.earnedCurrencyListener = null;
		Tapjoy.balance = 0;
		TJPlacement.shown.clear();
	}

	/** Idles the main looper; the coins every nativeEarningAdFinish so far handed to the game. */
	private static List<Object> coins() {
		// Pending main-thread work runs first so posted rewards are counted. The recorded list is
		// not cleared here and covers the whole test, so callers compare the full history, e.g.
		// List.of(30, 20, 100) after a later reward of 100.
		shadowOf(Looper.getMainLooper()).idle();
		List<Object> coins = new ArrayList<>();
		for (List<Object> call : Cocos2dxNativeShadow.calls)
			if (call.get(0).equals("nativeEarningAdFinish"))
				coins.add(call.get(1));
		return coins;
	}

	/**
	 * Reads a private field by name through Robolectric's reflection helper; the type parameter
	 * lets the caller assign the result without a cast, so a wrong type fails only at that
	 * assignment.
	 */
	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	@Test
	public void admobRewardedVideoGivesTheGameItsCoinsAndFollowsTheLifecycle() {
		// setup() runs create, start and resume, so the rewarded ad is already loaded and resumed
		// before the first assertion, matching the load and resume that open the expected call
		// list.
		ActivityController<NautilusCricket2014> controller = Robolectric.buildActivity(NautilusCricket2014.class).setup();
		AdmobIntegration ads = controller.get().admobIntegration;
		assertTrue(ads.isRewardedVideoReady());

		ads.showRewardedVideoAd();
		// The reward reaches the game as 0 coins; awaitNative blocks until one
		// nativeEarningAdFinish call has been recorded.
		assertEquals(0, awaitNative("nativeEarningAdFinish", 1).get(0).get(1));
		controller.pause().stop().destroy();
		// The second load follows the show, so a new rewarded ad is requested after each one;
		// pause and destroy follow the activity lifecycle, and stop adds no call.
		assertEquals(List.of("load", "resume", "show", "load", "pause", "destroy"), MobileAds.rewardedCalls);
	}

	@Test
	public void admobInterstitialsShowByIdAndAPendingRewardPaysFifty() {
		AdmobIntegration ads = startGame().admobIntegration;
		assertFalse(ads.isInterstitialReady());
		ads.showInterstitialAd(30); // none loaded yet: this loads them all instead
		coins();
		assertTrue(InterstitialAd.shown.isEmpty());
		assertTrue(ads.isInterstitialReady());

		// Each id maps to its own interstitialAdN field, and the most recently shown ad must be
		// that field's object; none of these seven shows pays coins.
		for (int id : new int[] { 5, 7, 9, 30, 32, 33, 34 }) {
			ads.showInterstitialAd(id);
			coins();
			assertEquals(field(ads, "interstitialAd" + id), InterstitialAd.shown.get(InterstitialAd.shown.size() - 1));
		}
		assertEquals(List.of(), coins());

		// With a reward pending, id 35 shows interstitialAd9 as the eighth show (index 7), pays 50
		// coins with a toast and clears the flag.
		ads.setRewardPending(true);
		ads.showInterstitialAd(35);
		assertEquals(List.of(50), coins());
		assertEquals(field(ads, "interstitialAd9"), InterstitialAd.shown.get(7));
		assertEquals("Congratulation, you have been rewarded with 50 coins !", ShadowToast.getTextOfLatestToast());
		assertFalse(ads.getRewardPending());

		// Id 16 shows nothing, so the count stays at 8.
		ads.showInterstitialAd(16);
		coins();
		assertEquals(8, InterstitialAd.shown.size());
	}

	@Test
	public void rewardedClosesWithoutANetworkGiveNothing() {
		// Listing the video placement here makes the AerServ video report ready during startup.
		AerServInterstitial.vcPlacements.add("YOUR_VIDEO_PLACEMENT_ID");
		NautilusCricket2014 game = startGame();
		coins();
		// The network is dropped only after startup, so the ads loaded first and both shows then
		// run without a connection.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		game.admobIntegration.showRewardedVideoAd();
		game.aerservHelper.showVideoAd();
		// Neither show pays anything, and the rewarded ad's calls stop at show with no reload
		// after it.
		assertEquals(List.of(), coins());
		assertEquals(List.of("load", "resume", "show"), MobileAds.rewardedCalls);
	}

	@Test
	public void aerservReadyFlagsRewardAndReload() {
		AerServInterstitial.vcPlacements.add("YOUR_VIDEO_PLACEMENT_ID");
		AerservHelper helper = startGame().aerservHelper;
		coins();
		assertTrue(helper.isInterstitialReady());
		assertTrue(helper.isVideoAdReady());

		AerServInterstitial video = field(helper, "videoAd");
		// Showing the video pays 0 coins and swaps videoAd for a new object that is ready again,
		// so every show reloads.
		helper.showVideoAd();
		assertEquals(List.of(0), coins());
		assertNotSame(video, field(helper, "videoAd"));
		assertTrue(helper.isVideoAdReady());

		AerServInterstitial interstitial = field(helper, "interstitialAd");
		helper.showInterstitial();
		// The history still holds a single 0, so showing the interstitial added no coins, while
		// its object was still replaced.
		assertEquals(List.of(0), coins());
		assertNotSame(interstitial, field(helper, "interstitialAd"));
		assertTrue(helper.isInterstitialReady());

		// Reloaded from a placement that never reports VC_READY, the video stays unready, and a show then shows nothing.
		AerServInterstitial.vcPlacements.clear();
		helper.showVideoAd();
		coins();
		assertFalse(helper.isVideoAdReady());
		video = field(helper, "videoAd");
		// Showing an unready video keeps the same object, so no reload happens; the total history
		// is still one 0, so neither show since the placements were cleared added coins.
		helper.showVideoAd();
		assertEquals(List.of(0), coins());
		assertSame(video, field(helper, "videoAd"));
	}

	@Test
	public void aerservFailuresWithOneOrTwoArgsLeaveBothUnready() {
		// failArgs makes loads fail, with one argument at startup and two on the reloads; the
		// helper ends unready for both ad kinds either way.
		AerServInterstitial.failArgs = List.of("No fill");
		AerservHelper helper = startGame().aerservHelper;
		coins();
		AerServInterstitial.failArgs = List.of("No fill", 204);
		helper.reloadInterstitial();
		helper.reloadVideoAd();
		coins();
		assertFalse(helper.isInterstitialReady());
		assertFalse(helper.isVideoAdReady());
	}

	@Test
	public void mobvistaOfferWallGrantsPendingRewardsAndCredits() {
		MVOfferWallHandler.pendingRewards.add(new OfferWallRewardInfo(30));
		MVOfferWallHandler.pendingRewards.add(new OfferWallRewardInfo(20));
		// Sets the device's ANDROID_ID before startup so the offer wall's user id can be compared
		// with it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		NautilusCricket2014 game = startGame();
		// Rewards already pending on the offer wall are paid at startup, in the order they were
		// queued.
		assertEquals(List.of(30, 20), coins());
		assertEquals("YOUR_MOBVISTA_APP_ID", MobVistaSDKFactory.getMobVistaSDK().config.get("appId"));
		assertEquals("device-1", MVOfferWallHandler.userId);

		game.mobvistaIntegration.showOfferWall();
		// Showing the wall adds 100 coins after the two pending rewards.
		assertEquals(List.of(30, 20, 100), coins());
	}

	@Test
	public void tapjoyConnectsShowsReadyContentAndAwardsTwentyOnDismissal() {
		// Startup alone registers the earned-currency listener, shows the ready placement and
		// leaves a balance of 20.
		startGame();
		coins();
		assertNotNull(Tapjoy.earnedCurrencyListener);
		assertEquals(List.of("YOUR_TAPJOY_PLACEMENT_NAME"), TJPlacement.shown);
		assertEquals(20, Tapjoy.balance);
	}
}
