// Stand-in for the Supersonic SDK's ConfigFile: plain; keeps the plugin data the adapters report.
package com.supersonic.mediationsdk.config;

public class ConfigFile {
    private static final ConfigFile INSTANCE = new ConfigFile();
    /** Last "type version frameworkVersion" given, for tests. */
    public String pluginData;

    public static ConfigFile getConfigFile() { return INSTANCE; }

    public void setPluginData(String type, String version, String frameworkVersion) {
        pluginData = type + " " + version + " " + frameworkVersion;
    }
}
