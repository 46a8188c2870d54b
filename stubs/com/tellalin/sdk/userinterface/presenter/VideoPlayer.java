// Stand-in for the Tellalin SDK's VideoPlayer contract: the player screen (PlayerView) and the presenter it reports to (PlayerEventListener).
package com.tellalin.sdk.userinterface.presenter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.tellalin.sdk.userinterface.hotspot.HotspotOverlay;

import java.io.IOException;

public interface VideoPlayer {

    interface PlayerView {
        boolean isPlaying();

        boolean isInfoPopupShown();

        boolean hasExtraActions();

        boolean isViewabilityEnabled();

        boolean hasStarted();

        int getDuration();

        int getCurrentPosition();

        void setVisibility(String tag, int visibility);

        void setText(String tag, String text);

        void setMuteState(boolean muted);

        void setVolume(float left, float right);

        void setControlsEnabled(boolean enabled);

        void pause();

        void play();

        void exit();

        void close(boolean force);

        void addExtraActionView(ImageView view);

        void loadOverlay(String url, String baseUrl);

        void setVideoUri(Uri uri) throws IOException;

        void addHotspot(HotspotOverlay overlay);

        void setDeviceIdleMessage(String message);

        void onPlaybackStarted();

        void onPlaybackCompleted();

        void onError();

        void onGratified();
    }

    interface PlayerEventListener {
        void onPrepared();

        void onCompleted();

        void onPlayError();

        void onBufferingChanged(int percent);

        void onInfoChanged(int what);

        void onViewClicked(View view);

        void onUrlClicked(String url);

        void submitFeedback(String pointsWrt, String content, String label);

        void onViewVisible();

        void onViewHidden();
    }
}
