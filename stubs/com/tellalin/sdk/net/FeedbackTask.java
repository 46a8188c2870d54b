// Stand-in for the Tellalin SDK's FeedbackTask: plain; POSTs the feedback as JSON to url (the SDK's feedback API; a test sets it) off the main thread.
package com.tellalin.sdk.net;

import android.content.Context;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.FeedbackRequest;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FeedbackTask {
    public static String url;
    private final FeedbackRequest request;

    public FeedbackTask(Context context, FeedbackRequest request) {
        this.request = request;
    }

    public void execute() {
        final String target = url;
        if (target == null) return;
        new Thread(() -> {
            try {
                String body = new JSONObject().put("content", request.content).put("pointsWrt", request.pointsWrt)
                        .put("label", request.label).put("offerId", request.offerId).put("watchedTime", request.watchedTime).toString();
                HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                Logger.d("feedback sent: " + c.getResponseCode());
                c.disconnect();
            } catch (Exception e) {
                Logger.printStackTrace("feedback failed", e);
            }
        }).start();
    }
}
