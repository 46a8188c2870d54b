// Stand-in for the Tellalin SDK's VideoCallback: what the ad screen asks of a video presenter.
package com.tellalin.sdk.callbacks;

public interface VideoCallback {
    void requestSkip();

    void disableControls();

    void enableControls();
}
