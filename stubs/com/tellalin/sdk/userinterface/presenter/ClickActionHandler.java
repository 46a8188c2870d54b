// Stand-in for the Tellalin SDK's ClickActionHandler: the ad types a click-through is opened for.
package com.tellalin.sdk.userinterface.presenter;

public class ClickActionHandler {
    public enum AdType {
        AD_TYPE_TELLALIN
    }
}
