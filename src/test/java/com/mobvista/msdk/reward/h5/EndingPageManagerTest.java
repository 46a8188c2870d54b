/*
 * Checks ending-page caching and fetching against a loopback HTTP server that serves a complete
 * page, a page without the end mark and a 404. The first test drives EndingPageManager and reads
 * what it stores in the share_data preferences, keyed by URL, and uses the request counter to tell
 * a cached page from a new fetch under the plct setting. The second calls UrlContentLoader
 * directly and checks which callbacks each failing URL produces.
 */
package com.mobvista.msdk.reward.h5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.videocommon.setting.RewardSettingManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK asks EndingPageManager for an ending page, which UrlContentLoader fetches from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class EndingPageManagerTest {
	/**
	 * A fetched page counts as complete only with this mark; /cut lacks it and must fail.
	 */
	private static final String MARK = "<mobvistaloadend></mobvistaloadend>";
	// Two-byte characters on both sides of the 1500-byte read chunk.
	private static final String PAGE = "<html>" + "x".repeat(1493) + "éü€ page" + MARK + "</html>";
	private HttpServer server;
	private String base;
	private final AtomicInteger hits = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		MVSDKContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port, which is read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// "<html>" takes 6 bytes and the x run 1493, so the two bytes of é sit at offsets 1499 and
		// 1500 of the body, across the chunk edge.
		serve("/end", 200, PAGE);
		serve("/cut", 200, "<html>no end mark</html>");
		serve("/gone", 404, PAGE);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
		MVSDKContext.getInstance().setContext(null);
		// plct lives in the shared settings singleton and the first test lowers it to 1, so it is
		// set back to 3600000.
		RewardSettingManager.getInstance().getRewardSetting().setPlct(3600000L);
	}

	private void serve(String path, int status, String body) {
		server.createContext(path, exchange -> {
			// Counted per request over every path, so a cached page shows up as no new hit.
			hits.incrementAndGet();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	/**
	 * Saving happens off the test thread, so this polls the stored time every 10 ms for up to 500
	 * tries, about 5 s, and returns the first value above after.
	 */
	private static long savedTime(SharedPreferences prefs, String url, long after) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			long t = prefs.getLong("ending_page_save_time" + url, 0);
			if (t > after)
				return t;
			Thread.sleep(10);
		}
		throw new AssertionError("no page saved for " + url);
	}

	@Test
	public void pageIsCachedWithItsTimeAndKeptWithinPlct() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0);
		String url = base + "/end";
		// One millisecond earlier so a save in the same millisecond still counts as newer.
		long before = System.currentTimeMillis() - 1;
		EndingPageManager.getInstance().downloadEndingPage(url);
		long saved = savedTime(prefs, url, before);
		assertTrue(saved <= System.currentTimeMillis());
		assertEquals(PAGE, prefs.getString("ending_page_source" + url, null));
		assertEquals(PAGE, EndingPageManager.getInstance().getCachedSource(url));

		// Within plct a second call uses the cache: after 200 ms the server has still seen only
		// one request.
		EndingPageManager.getInstance().downloadEndingPage(url);
		Thread.sleep(200);
		assertEquals(1, hits.get());

		// Once plct has passed, the page is fetched again.
		Thread.sleep(5);
		// With plct at 1 the page saved at least 5 ms ago is stale, so the call fetches again and
		// a newer save time is awaited.
		RewardSettingManager.getInstance().getRewardSetting().setPlct(1);
		EndingPageManager.getInstance().downloadEndingPage(url);
		savedTime(prefs, url, saved);
		assertEquals(2, hits.get());
	}

	@Test
	public void pageWithoutEndMarkNon200AndNonNetworkUrlFail() throws Exception {
		for (String url : new String[] {base + "/cut", base + "/gone", "file:///sdcard/end.html"}) {
			final List<String> calls = new CopyOnWriteArrayList<>();
			final CountDownLatch done = new CountDownLatch(1);
			// The latch is released by either outcome, so a missing callback fails after 5 s
			// instead of hanging.
			UrlContentLoader.fetchContent(url, new EndingPageManager.DownloadCallback() {
				public void onStart() { calls.add("start"); }
				public void onSuccess(String content) { calls.add("success"); done.countDown(); }
				public void onFailed() { calls.add("failed"); done.countDown(); }
			});
			assertTrue(done.await(5, TimeUnit.SECONDS));
			// A file URL fails without onStart and without a request; the URL serves as the
			// assertion message.
			assertEquals(url, url.startsWith("file") ? asList("failed") : asList("start", "failed"), calls);
		}
		// Only the two loopback URLs reach the server, one request each.
		assertEquals(2, hits.get());
	}
}
