// Stand-in for the Tellalin SDK's PresenterContract: what the ad screen calls on any presenter.
package com.tellalin.sdk.userinterface.presenter;

public interface PresenterContract {
    void onPause();

    void onResume();

    PresenterInfo getActionInfo();

    class PresenterInfo {
    }
}
