// Stand-in for the Mobvista SDK object (MobVistaSDKFactory gives it): keeps the configuration it was initialised with.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    /** What init was given; null before init. */
    public Map<String, String> config;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) { this.config = config; }
}
