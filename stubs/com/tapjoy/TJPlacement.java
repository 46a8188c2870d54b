// Stand-in for the Tapjoy SDK's TJPlacement: plain; a content request fills at once (fails while noFill is set), a show reports show, video start and complete, dismiss, each on the main looper.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TJPlacement {
    /** Test hook: while set, a content request fails. */
    public static boolean noFill;
    /** For tests: the names of the placements shown, in order. */
    public static final List<String> shown = new ArrayList<>();
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean ready;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        name = placementName;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) { videoListener = listener; }

    public void requestContent() {
        if (noFill) { Tapjoy.post(() -> listener.onRequestFailure(this, new TJError(204, "No content available"))); return; }
        ready = true;
        Tapjoy.post(() -> listener.onRequestSuccess(this));
        Tapjoy.post(() -> listener.onContentReady(this));
    }

    public boolean isContentReady() { return ready; }

    public void showContent() {
        final TJPlacementVideoListener v = videoListener;
        if (!ready) return;
        ready = false;
        shown.add(name);
        Tapjoy.post(() -> listener.onContentShow(this));
        if (v != null) {
            Tapjoy.post(() -> v.onVideoStart(this));
            Tapjoy.post(() -> v.onVideoComplete(this));
        }
        Tapjoy.post(() -> listener.onContentDismiss(this));
    }
}
