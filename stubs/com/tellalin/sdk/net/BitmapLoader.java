// Stand-in for the Tellalin SDK's BitmapLoader: plain; decodes a URL or local file path off the main thread, answers on the main looper.
package com.tellalin.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellalin.app.pokktsdk.util.GeneralUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapLoader {
    private final String url;
    private final BitmapCallback callback;

    public interface BitmapCallback {
        void onFailure(String errorMessage);

        void onSuccess(Object result);
    }

    public BitmapLoader(Context context, String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // reported below as a failure
            }
            final Bitmap result = bitmap;
            GeneralUtils.post(() -> {
                if (result != null) callback.onSuccess(result);
                else callback.onFailure("Could not load bitmap " + url);
            });
        }).start();
    }
}
