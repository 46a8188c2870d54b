package org.cocos2dx.NautilusCricket2014;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxNativeShadow;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the game-server stand-in for each test and waits for the game's native callbacks. */
public abstract class GameTestSupport {
	protected GameServer server;

	@Before
	public void startServer() throws IOException {
		server = new GameServer(RuntimeEnvironment.getApplication().getString(R.string.azure_service_url));
		Cocos2dxNativeShadow.calls.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static NautilusCricket2014 startGame() {
		return Robolectric.buildActivity(NautilusCricket2014.class).setup().get();
	}

	/** Runs the main looper until the native method has been called count times in all; returns those calls. */
	protected static List<List<Object>> awaitNative(String method, int count) {
		long end = System.currentTimeMillis() + 10000;
		List<List<Object>> found;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			found = new ArrayList<>();
			synchronized (Cocos2dxNativeShadow.class) {
				for (List<Object> call : Cocos2dxNativeShadow.calls)
					if (call.get(0).equals(method))
						found.add(call);
			}
			if (found.size() >= count)
				return found;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no " + method + " call #" + count + " in " + Cocos2dxNativeShadow.calls);
	}

	/** The first native callback: its code, message, data and callback id. */
	protected static List<Object> awaitCallback() {
		return awaitNative("callback", 1).get(0);
	}
}
