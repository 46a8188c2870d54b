// Stand-in for Mobvista's MVSDKContext: holds the app Context (set by the SDK or a test).
package com.mobvista.msdk.base.controller;

import android.content.Context;

public class MVSDKContext {
    private static final MVSDKContext INSTANCE = new MVSDKContext();
    private Context context;

    public static MVSDKContext getInstance() { return INSTANCE; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }
}
