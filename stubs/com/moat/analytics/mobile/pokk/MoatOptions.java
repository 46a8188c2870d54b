// Stand-in for the Moat SDK's (partner build) MoatOptions: plain holder of start options.
package com.moat.analytics.mobile.pokk;

public class MoatOptions {
    public boolean loggingEnabled;
}
