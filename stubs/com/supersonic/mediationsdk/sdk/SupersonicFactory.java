// Stand-in for the Supersonic SDK's SupersonicFactory: hands out the one SDK object.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static Supersonic instance = new Supersonic();

    public static Supersonic getInstance() { return instance; }

    /** For tests: a fresh SDK object (no listeners, not initialized, default hooks). */
    public static void reset() { instance = new Supersonic(); }
}
