// Stand-in for the Tellalin SDK's CallbackHolder: the process-wide listener (the ad screen) that presenters register with.
package com.tellalin.sdk.callbacks;

public class CallbackHolder {
    public static Listener listener;

    public interface Listener {
        void register(VideoCallback callback);

        void unregister();

        void onRotationChanged(int rotation);
    }
}
