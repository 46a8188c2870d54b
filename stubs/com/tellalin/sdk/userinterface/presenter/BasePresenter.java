// Stand-in for the Tellalin SDK's BasePresenter: event trackers fired by GET off the main thread, URLs opened by ACTION_VIEW, a progress timer on the main looper.
package com.tellalin.sdk.userinterface.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tellalin.sdk.debugging.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class BasePresenter implements PresenterContract {
    protected final Context baseContext;
    protected long remainingTime;
    protected Map<String, List<String>> eventTrackers;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public BasePresenter(Context context) {
        baseContext = context;
    }

    protected void fireTrackers(List<String> trackers) {
        for (final String tracker : trackers) {
            new Thread(() -> {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(tracker).openConnection();
                    Logger.d("tracker " + tracker + ": " + c.getResponseCode());
                    c.disconnect();
                } catch (Exception e) {
                    Logger.printStackTrace("tracker failed: " + tracker, e);
                }
            }).start();
        }
    }

    protected void openUrl(String url, ClickActionHandler.AdType adType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseContext.startActivity(intent);
    }

    /** Calls onProgressTick ticksPerSecond times a second until millis have passed, then onTimerFinished. */
    protected void startTimer(long millis, int ticksPerSecond) {
        stopTimer();
        final long end = SystemClock.uptimeMillis() + millis;
        final long step = 1000 / Math.max(1, ticksPerSecond);
        tick = new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.uptimeMillis();
                if (left <= 0) {
                    tick = null;
                    onTimerFinished();
                } else {
                    onProgressTick(left);
                    timerHandler.postDelayed(this, step);
                }
            }
        };
        timerHandler.post(tick);
    }

    protected void stopTimer() {
        if (tick != null) timerHandler.removeCallbacks(tick);
        tick = null;
    }

    protected abstract void onProgressTick(long millisUntilFinished);

    protected abstract void onTimerFinished();
}
