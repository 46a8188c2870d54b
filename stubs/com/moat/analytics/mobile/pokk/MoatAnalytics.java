// Stand-in for the Moat SDK's (partner build) MoatAnalytics: plain; start records its options and application.
package com.moat.analytics.mobile.pokk;

import android.app.Application;

public class MoatAnalytics {
    private static final MoatAnalytics instance = new MoatAnalytics();
    public MoatOptions options;
    public Application application;

    public static MoatAnalytics getInstance() {
        return instance;
    }

    public void start(MoatOptions options, Application application) {
        this.options = options;
        this.application = application;
    }
}
