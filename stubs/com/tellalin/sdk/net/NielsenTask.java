// Stand-in for the Tellalin SDK's NielsenTask: plain; GETs the campaign's Nielsen beacon URL off the main thread.
package com.tellalin.sdk.net;

import android.content.Context;

import com.tellalin.sdk.debugging.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class NielsenTask {
    private final String beaconUrl;

    public NielsenTask(Context context, String beaconUrl) {
        this.beaconUrl = beaconUrl;
    }

    public void execute() {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(beaconUrl).openConnection();
                Logger.d("nielsen beacon: " + c.getResponseCode());
                c.disconnect();
            } catch (Exception e) {
                Logger.printStackTrace("nielsen beacon failed", e);
            }
        }).start();
    }
}
