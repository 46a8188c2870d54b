// Stand-in for the Tapjoy SDK's Tapjoy class: plain; connect succeeds at once (fails while connectFails is set) and an award adds to the balance, each answered on the main looper.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
    /** Test hook: while set, connect reports failure. */
    public static boolean connectFails;
    /** For tests: the registered earned-currency listener, and the balance that awards add to. */
    public static TJEarnedCurrencyListener earnedCurrencyListener;
    public static int balance;

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        post(connectFails ? listener::onConnectFailure : listener::onConnectSuccess);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) { earnedCurrencyListener = listener; }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        post(() -> {
            balance += amount;
            listener.onAwardCurrencyResponse("coins", balance);
        });
    }
}
