// Stand-in for the AerServ SDK's AerServConfig: a placement id with its listener and preload setting.
package com.aerserv.sdk;

import android.content.Context;

public class AerServConfig {
    final String placement;
    AerServEventListener listener;

    public AerServConfig(Context context, String placement) { this.placement = placement; }

    public AerServConfig setEventListener(AerServEventListener listener) { this.listener = listener; return this; }

    public AerServConfig setPreload(boolean preload) { return this; }

    public AerServConfig setDebug(boolean debug) { return this; }
}
