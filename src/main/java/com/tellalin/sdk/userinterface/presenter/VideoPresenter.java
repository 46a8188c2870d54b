/*
 * Runs one video ad inside the hosting ad activity. It reads the campaign and network info from
 * that activity and normalizes the skip time. It then sets up the on-screen controls and starts
 * playback from a cached file or a remote URI, and reacts to player, visibility and volume
 * callbacks. Timer ticks flow through onProgressTick into updateProgress, which drives the
 * countdown texts and sends the quartile events once each, in order. Event trackers are looked up
 * by event description in the inherited eventTrackers map. Visibility marks gathered in the shared
 * playbackStatus builder are written into close tracker URLs when closeVideo fires the close
 * event.
 */
package com.tellalin.sdk.userinterface.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellalin.hotspot.data.HotspotData;
import com.tellalin.app.pokktsdk.util.AdFileUtils;
import com.tellalin.app.pokktsdk.util.CampaignTracker;
import com.tellalin.app.pokktsdk.util.GeneralUtils;
import com.tellalin.app.pokktsdk.util.TellalinStorage;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.TellalinAdActivity;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.analytics.tracking.AnalyticsEvent;
import com.tellalin.sdk.analytics.tracking.TrackerManager;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.enums.TellalinEvents;
import com.tellalin.sdk.helpers.DeviceInfo;
import com.tellalin.sdk.helpers.UrlValidator;
import com.tellalin.sdk.helpers.Validator;
import com.tellalin.sdk.callbacks.CallbackHolder;
import com.tellalin.sdk.callbacks.VideoCallback;
import com.tellalin.sdk.models.FeedbackRequest;
import com.tellalin.sdk.models.TellalinAdPlayerViewConfig;
import com.tellalin.sdk.models.VideoExtraAction;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.net.BitmapLoader;
import com.tellalin.sdk.net.FeedbackTask;
import com.tellalin.sdk.net.NielsenTask;
import com.tellalin.sdk.userinterface.hotspot.HotspotOverlay;
import com.tellalin.sdk.userinterface.view.layout.TellalinVideo360Layout;
import com.tellalin.sdk.userinterface.view.layout.TellalinVideoLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoPresenter extends BasePresenter implements VideoCallback, VideoPlayer.PlayerEventListener {
    /**
     * Static, so the status string is shared by every presenter instance in the process. It holds
     * a comma-separated list of "1" (view became visible) and "0" (view hidden) marks, each
     * followed by a comma, e.g. "1,0,1,". initialize() clears it, so each ad starts without an
     * earlier ad's marks.
     */
    private static StringBuilder playbackStatus = new StringBuilder();
    /**
     * Must be the hosting TellalinAdActivity, because initialize, updateProgress and gratifyUser
     * cast it to that type to read the campaign, network info and ad config.
     */
    protected Context context;
    protected VideoPlayer.PlayerView playerView;
    /**
     * Set in initialize from the activity. onPlayError sets it to null, after which closeVideo
     * only closes the view and gratifyUser does nothing.
     */
    protected AdCampaign campaign;
    /**
     * The presenter's mute flag. setupControls seeds it from the stream volume and the audio
     * config, toggleMute flips it, checkVolume re-syncs it, and onPrepared applies it to the
     * player volume.
     */
    private boolean muted = false;
    /**
     * Last stream volume seen on the music stream. closeVideo restores it, toggleMute raises it to
     * at least 3 when unmuting, and checkVolume uses it to detect real volume changes.
     */
    private int previousVolume;
    /**
     * Counts quartile events already sent, from 0 to 3; updateProgress advances it by at most one
     * per tick.
     */
    private byte quartileStep = 0;
    /**
     * Kept in a field so the Yes button and the dismiss listener can reach the dialog that
     * onSkipRequested created.
     */
    private Dialog skipDialog = null;
    /**
     * Stays null until setupControls first runs; closeVideo checks for null before restoring the
     * volume.
     */
    private AudioManager audioManager;
    /**
     * Read once in the constructor, before initialize, which needs it for the default skip time.
     */
    private TellalinAdPlayerViewConfig playerConfig;
    private AdNetworkInfo networkInfo;
    /**
     * Created in initialize; onResume registers it and onPause unregisters it, so volume changes
     * are watched only while the ad is in the foreground.
     */
    private VolumeObserver volumeObserver;
    private OrientationListener orientationListener;
    /**
     * Points to this presenter only after setupOrientation, so 360 ads never register with
     * CallbackHolder in onPrepared.
     */
    private VideoCallback callback;
    /**
     * False until the first onPrepared. It guards the one-time start analytics, start trackers and
     * start notification if the player is prepared again later.
     */
    private boolean started = false;

    /**
     * The activity must already hold its campaign, since initialize reads it and the is360 check
     * follows right after.
     */
    public VideoPresenter(Context context, VideoPlayer.PlayerView playerView) {

        super(context);

        this.context = context;
        this.playerView = playerView;
        // Assigned before initialize() because the skip defaults there come from this config.
        playerConfig = AdManager.getInstance().getAdPlayerViewConfig();

        initialize();

        if (!campaign.is360()) {
            setupOrientation();
        }
    }

    /**
     * Decides between playing a local file and streaming, and whether the buffering spinner is
     * shown or hidden.
     */
    private boolean isVideoDownloaded() {
        return AdFileUtils.isVideoCached(context.getApplicationContext(), campaign, networkInfo);
    }

    /**
     * Skippable only for a positive skip time; initialize turns -1 into 0, so a campaign with skip
     * forced off reads as not skippable here.
     */
    private boolean isSkippable() {
        return (campaign != null) && (campaign.getSkip() > 0);
    }

    /**
     * Stored mode 1 always asks for confirmation and -1 never asks. Any other value, such as 0,
     * falls back to the player config flag.
     */
    private boolean shouldConfirmSkip() {

        boolean shouldConfirm;

        switch (TellalinStorage.getStore(context.getApplicationContext()).getSkipConfirmMode()) {

            case 1:
                shouldConfirm = true;
                break;

            case -1:
                shouldConfirm = false;
                break;

            default:
                shouldConfirm = playerConfig.getShouldSkipConfirm();
                break;
        }

        return shouldConfirm;
    }

    private boolean shouldCollectFeedback() {

        boolean shouldCollect = false;

        // Feedback is offered only for the network that networkInfo.isTellalinNetwork() accepts.
        // There, mode 1 enables it, 0 defers to the config, and any other value leaves it off.
        if (networkInfo.isTellalinNetwork()) {
            switch (TellalinStorage.getStore(context.getApplicationContext()).getFeedbackMode()) {

                case 1:
                    shouldCollect = true;
                    break;

                case 0:
                    shouldCollect = playerConfig.getShouldCollectFeedback();
                    break;

                default:
                    break;
            }
        }

        return shouldCollect;
    }

    /**
     * Runs only when the campaign has at least one action and the view holds none yet, so a
     * repeated setupControls does not add duplicates. Each ImageView is attached to the player
     * view later, by loadExtraAction, once its image is available.
     */
    private void addExtraActions() {

        if (campaign.getVideoExtraActions() != null && campaign.getVideoExtraActions().size() >= 1 && !playerView.hasExtraActions()) {

            for (VideoExtraAction extraAction : campaign.getVideoExtraActions()) {
                ImageView view = new ImageView(context);

                // Phones get 30dp square icons and other devices 48dp, both with 5dp side margins
                // and a 2dp bottom margin.
                if (DeviceInfo.getDeviceType(context.getApplicationContext()).equalsIgnoreCase("PHONE")) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GeneralUtils.dpToPx(context, 30), GeneralUtils.dpToPx(context, 30));
                    params.setMargins(GeneralUtils.dpToPx(context, 5), 0, GeneralUtils.dpToPx(context, 5), GeneralUtils.dpToPx(context, 2));
                    view.setLayoutParams(params);
                } else {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GeneralUtils.dpToPx(context, 48), GeneralUtils.dpToPx(context, 48));
                    params.setMargins(GeneralUtils.dpToPx(context, 5), 0, GeneralUtils.dpToPx(context, 5), GeneralUtils.dpToPx(context, 2));
                    view.setLayoutParams(params);
                }

                loadExtraAction(extraAction, view);
            }
        }
    }

    /**
     * Called from startPlayback before the video source is set. Stored modes override the config
     * here too: mute mode 1 shows the button, 0 follows getShouldAllowMute, -1 hides it, and other
     * values leave it untouched.
     */
    private void setupControls() {

        // Only a streamed video shows the buffer spinner from the start; a cached file plays
        // without it.
        if (!isVideoDownloaded()) {
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.VISIBLE);
        } else {
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
        }

        switch (TellalinStorage.getStore(context.getApplicationContext()).getMuteButtonMode()) {

            case 1:
                playerView.setVisibility("tellalin_tag_mute_button", View.VISIBLE);
                break;

            case 0:
                playerView.setVisibility("tellalin_tag_mute_button", playerConfig.getShouldAllowMute() ? View.VISIBLE : View.GONE);
                break;

            case -1:
                playerView.setVisibility("tellalin_tag_mute_button", View.GONE);
                break;
        }

        if (shouldCollectFeedback()) {
            playerView.setVisibility("tellalin_tag_trigger_info_button", View.VISIBLE);
        } else {
            playerView.setVisibility("tellalin_tag_trigger_info_button", View.GONE);
        }

        // The stream volume is read once per presenter. A device at volume 0 starts with the mute
        // state on, and any other level starts unmuted.
        if (audioManager == null) {

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (previousVolume == 0) {

                muted = true;
                playerView.setMuteState(true);
            } else {
                //not muted
                muted = false;
                playerView.setMuteState(false);
            }
        }

        // A config with audio disabled overrides the volume-based state. Only the flag and the
        // button change here; onPrepared later sets the player volume from muted.
        if (!playerConfig.isAudioEnabled()) {
            muted = true;
            playerView.setMuteState(true);
        }

        // The click-through button appears only when the campaign has a valid click URL.
        if (Validator.isValid(campaign.getVideoClickUrl())) {
            playerView.setVisibility("tellalin_tag_clickthrough_button", View.VISIBLE);
        } else {
            playerView.setVisibility("tellalin_tag_clickthrough_button", View.GONE);
        }

        addExtraActions();

    }

    /**
     * Skipping needs a positive skip time. With confirmation the video is paused and controls are
     * disabled while the dialog shows, and Yes, No, cancel and dismiss each either close the ad or
     * re-enable controls and resume. Without confirmation the ad closes at once.
     */
    private void onSkipRequested() {

        if (!isSkippable()) {
            Logger.d("Ad cannot be skipped");
            return;
        }

        if (shouldConfirmSkip()) {
            playerView.pause();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Each dialog text falls back from storage to the player config and then to a built-in
            // literal, whenever the earlier source is null or empty.
            String msgStored = TellalinStorage.getStore(context.getApplicationContext()).getSkipConfirmMessage();

            if (!GeneralUtils.isNotEmpty(msgStored)) {
                msgStored = playerConfig.getSkipConfirmMessage();

                if (!GeneralUtils.isNotEmpty(msgStored)) {
                    msgStored = "Skipping this video will earn you NO rewards. Are you sure?";
                }
            }

            builder.setMessage(msgStored);

            String labelYes = TellalinStorage.getStore(context.getApplicationContext()).getSkipConfirmYesLabel();
            if (!GeneralUtils.isNotEmpty(labelYes)) {

                labelYes = playerConfig.getSkipConfirmYesLabel();

                if (!GeneralUtils.isNotEmpty(labelYes)) {
                    labelYes = "Yes";
                }
            }

            String labelNo = TellalinStorage.getStore(context.getApplicationContext()).getSkipConfirmNoLabel();

            if (!GeneralUtils.isNotEmpty(labelNo)) {

                labelNo = playerConfig.getSkipConfirmNoLabel();

                if (!GeneralUtils.isNotEmpty(labelNo)) {
                    labelNo = "No";
                }

            }

            // Confirming sends the skip trackers and skip analytics with the duration, then exits
            // the view and closes without force.
            builder.setPositiveButton(labelYes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Logger.d("video skip confirmed!");
                    fireEvent(TellalinEvents.VIDEO_EVENT_SKIP);
                    TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.SKIP, playerView.getDuration(), networkInfo);
                    skipDialog.dismiss();
                    playerView.exit();
                    closeVideo(false);
                }
            });

            builder.setNegativeButton(labelNo, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Logger.d("video skip rejected! resuming video...");
                    playerView.setControlsEnabled(true);
                    resumePlayback();
                }
            });

            // A cancel, for example from the back key, is handled like No. Touches outside the
            // dialog do not cancel it because of setCanceledOnTouchOutside(false) below.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    Logger.d("video skip rejected! resuming video...");
                    playerView.setControlsEnabled(true);
                    resumePlayback();
                }
            });

            // AlertDialog.Builder.setOnDismissListener exists only from API 17, so older devices
            // rely on the button and cancel handlers alone.
            if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (skipDialog.isShowing()) {
                            Logger.d("video skip rejected! resuming video...");
                            playerView.setControlsEnabled(true);
                            resumePlayback();
                        }
                    }
                });
            }

            skipDialog = builder.create();
            skipDialog.setCanceledOnTouchOutside(false);

            // Controls are disabled only after the dialog is built, and every No or cancel path
            // turns them back on.
            playerView.setControlsEnabled(false);
            skipDialog.show();
        } else {
            // Skipping without confirmation fires the skip trackers, records the skip analytics
            // event and closes at once.
            fireEvent(TellalinEvents.VIDEO_EVENT_SKIP);
            TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.SKIP, playerView.getDuration(), networkInfo);
            playerView.exit();
            closeVideo(false);

        }
    }

    /**
     * Unmuting sets full player volume and restores the stream volume to at least 3. For example,
     * a previousVolume of 1 becomes 3 so the ad is audible. Muting silences only the player and
     * leaves the stream volume alone. Any failure is logged and the mute flag keeps its last
     * value.
     */
    private void toggleMute() {

        try {

            if (muted) {

                Logger.d("UnMute The Player");
                fireEvent(TellalinEvents.VIDEO_EVENT_UNMUTE);
                playerView.setVolume(1, 1);

                if (previousVolume < 3)
                    previousVolume = 3;

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
                muted = false;
                playerView.setMuteState(muted);

                TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.UNMUTE, playerView.getDuration(), networkInfo);
                TrackerManager.getInstance().getMoatTracker().setMuted(false);
            } else {

                Logger.d("Mute The Player");
                fireEvent(TellalinEvents.VIDEO_EVENT_MUTE);
                playerView.setVolume(0, 0);
                muted = true;
                playerView.setMuteState(muted);

                TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.MUTE, playerView.getDuration(), networkInfo);
                TrackerManager.getInstance().getMoatTracker().setMuted(true);
            }

        } catch (Throwable th) {
            Logger.e("Mute Failed");
        }
    }

    /**
     * The pause trackers fire only when the player was actually playing, so repeated calls do not
     * repeat the event.
     */
    private void pauseIfPlaying() {

        if (playerView.isPlaying()) {

            playerView.pause();
            fireEvent(TellalinEvents.VIDEO_EVENT_PAUSE);
        }
    }

    /**
     * Runs on each tick while playing. With a duration of 30000 ms and a position of 9000 ms,
     * perComplete is 30.0 and the bar text is "0.3". The remaining time is (30000-9000)/1000 = 21
     * s. With a skip of 5 s the skip button is shown. At 2500 ms the timer text would read "You
     * can skip video in 2 seconds".
     */
    private void updateProgress() {

        try {
            float perComplete = ((float) playerView.getCurrentPosition() / playerView.getDuration()) * 100;
            playerView.setText("tellalin_tag_video_progress_bar", String.valueOf(perComplete / 100));

            // Integer division truncates to whole seconds, and a position past the duration is
            // clamped to 0.
            int mTotalTime = (playerView.getDuration() - playerView.getCurrentPosition()) / 1000;
            mTotalTime = (mTotalTime < 0) ? 0 : mTotalTime;


            playerView.setText("tellalin_tag_tv_total_duration", String.valueOf(mTotalTime));

            //Handle Skip Text and Skip Button

            if (isSkippable() && campaign.getSkip() >= 0 && playerView.getCurrentPosition() > 0 && playerView.getDuration() > 0) {

                // Both checks need a playback position and a duration above zero, so nothing
                // changes before the player reports progress.
                if (playerView.getCurrentPosition() >= campaign.getSkip() * 1000) {

                    playerView.setVisibility("tellalin_tag_skip_text", View.GONE);
                    playerView.setVisibility("tellalin_tag_skip_button", View.VISIBLE);
                    // For rewarded ads the incentive text fills "##" with the remaining seconds,
                    // for example "21 seconds for your reward !" at 21 s left.
                    if (((TellalinAdActivity) context).getAdConfig().isRewarded) {

                        String rewardText = getRewardText();
                        if (rewardText.contains("##")) {
                            rewardText = rewardText.replace("##", String.valueOf(mTotalTime));
                        }
                        playerView.setVisibility("tellalin_tag_incent_text", View.VISIBLE);
                        playerView.setText("tellalin_tag_incent_text", rewardText);
                    }

                } else {///Show Skip time here

                    playerView.setVisibility("tellalin_tag_skip_text", View.VISIBLE);

                    int skipTime = campaign.getSkip();

                    int show = (skipTime * 1000 - playerView.getCurrentPosition()) / 1000;

                    String s = getSkipTimerText();

                    if (s.contains("##")) {
                        s = s.replace("##", Integer.toString(show));
                    }

                    playerView.setText("tellalin_tag_skip_text", s);
                    playerView.setVisibility("tellalin_tag_skip_button", View.GONE);
                }

            }

            ((TellalinAdActivity) context).setVideoProgress((int) perComplete);

            // The else-if chain sends at most one quartile per tick. With a duration of 30000 ms
            // the thresholds are 7500, 15000 and 22500 ms. After a seek past 75%, first quartile,
            // midpoint and third quartile go out on three successive ticks.
            if (quartileStep == 0 && playerView.getDuration() > 0 && playerView.getCurrentPosition() >= (playerView.getDuration() * .25)) {

                int neededTime = (int) (playerView.getDuration() * .25);
                Logger.d("Sending first quartile current time " + playerView.getCurrentPosition() + " needed time " + neededTime);

                quartileStep++;
                fireEvent(TellalinEvents.VIDEO_EVENT_FIRSTQUARTILE);
                TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.FIRST_QUARTILE, playerView.getDuration(), networkInfo);
            } else if (quartileStep == 1 && playerView.getDuration() > 0
                    && playerView.getCurrentPosition() >= (playerView.getDuration() * .5)) {

                int neededTime = (int) (playerView.getDuration() * .5);
                Logger.d("Sending mid point current time " + playerView.getCurrentPosition() + " needed time " + neededTime);

                quartileStep++;
                fireEvent(TellalinEvents.VIDEO_EVENT_MIDPOINT);
                TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.MID_POINT, playerView.getDuration(), networkInfo);
            } else if (quartileStep == 2 && playerView.getDuration() > 0
                    && playerView.getCurrentPosition() >= (playerView.getDuration() * .75)) {

                int neededTime = (int) (playerView.getDuration() * .75);
                Logger.d("Sending third quartile current time " + playerView.getCurrentPosition() + " needed time " + neededTime);

                quartileStep++;
                fireEvent(TellalinEvents.VIDEO_EVENT_THIRDQUARTILE);
                TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.THIRD_QUARTILE, playerView.getDuration(), networkInfo);
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Also stores the value in the inherited remainingTime field; the buffering handlers pass the
     * result to startTimer.
     */
    private long getRemainingTime() {
        remainingTime = playerView.getDuration() - playerView.getCurrentPosition();
        return remainingTime;
    }

    /**
     * Trackers are keyed by the event's description, and events without an entry are ignored.
     */
    private void fireEvent(TellalinEvents event) {

        if (eventTrackers != null) {

            List<String> trackers = eventTrackers.get(event.getDescription());

            if (trackers != null && !trackers.isEmpty()) {

                //Concat playback status in close url
                if (event == TellalinEvents.VIDEO_EVENT_CLOSE) {

                    // Each close URL has [VIDEO_PLAYBACK_STATUS] replaced with the builder's
                    // current contents, trailing comma included, for example "1,0,". The result is
                    // written back into the same list.
                    for (int i = 0; i < trackers.size(); i++) {

                        String tempUrl = trackers.get(i);

                        if (GeneralUtils.isNotEmpty(tempUrl)) {
                            tempUrl = tempUrl.trim();

                            if (tempUrl.contains("[VIDEO_PLAYBACK_STATUS]"))
                                trackers.set(i, tempUrl.replace("[VIDEO_PLAYBACK_STATUS]", playbackStatus));
                        }
                    }
                }

                // These four events are one-shot. Their entry is removed from the map before
                // sending, so the list fetched above still fires now, but any later call finds no
                // trackers.
                if (event == TellalinEvents.VIDEO_EVENT_PLAY_BUTTON_CLICK)
                    eventTrackers.remove(TellalinEvents.VIDEO_EVENT_PLAY_BUTTON_CLICK.getDescription());

                if (event == TellalinEvents.VIDEO_EVENT_IMPRESSION)
                    eventTrackers.remove(TellalinEvents.VIDEO_EVENT_IMPRESSION.getDescription());

                if (event == TellalinEvents.VIDEO_EVENT_START)
                    eventTrackers.remove(TellalinEvents.VIDEO_EVENT_START.getDescription());

                if (event == TellalinEvents.VIDEO_EVENT_CREATIVE_VIEW)
                    eventTrackers.remove(TellalinEvents.VIDEO_EVENT_CREATIVE_VIEW.getDescription());

                fireTrackers(trackers);
            }
        }
    }

    //render extra actions
    private void loadExtraAction(final VideoExtraAction extraAction, final ImageView view) {

        String filePath = null;

        try {
            filePath = extraAction.getImagePath(context.getApplicationContext(), AdFileUtils.getExtraActionDirectory(AdManager.getInstance().getApplicationId()), networkInfo.getName());
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }

        if (Validator.isValid(filePath) && new File(filePath).exists()) {

            view.setImageURI(Uri.parse(filePath));
            playerView.addExtraActionView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        GeneralUtils.trackExtraActionClick(context.getApplicationContext(), extraAction);
                        openUrl(extraAction.getActionUrl(), ClickActionHandler.AdType.AD_TYPE_TELLALIN);
                    } catch (Exception ex) {
                        Logger.printStackTrace("Could not open video action", ex);
                    }
                }
            });
        } else {

            String actionImage = extraAction.getImageUrl();

            if (Validator.isValid(actionImage) && UrlValidator.isValidUrl(actionImage)) {

                new BitmapLoader(context.getApplicationContext(), actionImage, new BitmapLoader.BitmapCallback() {

                    @Override
                    public void onFailure(String errorMessage) {
                        Logger.d(errorMessage);
                    }

                    // onSuccess casts the loaded result to a Bitmap and hands it here, which adds
                    // the view and sets its click handling.
                    public void onBitmapLoaded(Bitmap bitmap) {

                        playerView.addExtraActionView(view);
                        view.setImageBitmap(bitmap);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    GeneralUtils.trackExtraActionClick(context.getApplicationContext(), extraAction);
                                    openUrl(extraAction.getActionUrl(), ClickActionHandler.AdType.AD_TYPE_TELLALIN);
                                } catch (Exception ex) {
                                    Logger.printStackTrace("Could not open video action", ex);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onBitmapLoaded((Bitmap) result);
                    }

                }).execute();
            }
        }
    }

    /**
     * Collapses repeated marks. The last mark is the character before the trailing comma, so with
     * "1,0," appending "0" changes nothing, while appending "1" gives "1,0,1,". An empty builder
     * always takes the first mark.
     */
    private void appendPlaybackStatus(String param) {

        if (playbackStatus.length() > 0 && playbackStatus.charAt(playbackStatus.length() - 1) == ',') {

            if (!param.equals(playbackStatus.substring(playbackStatus.length() - 2, playbackStatus.length() - 1))) {
                playbackStatus.append(param).append(",");
            }
        } else {
            playbackStatus.append(param).append(",");
        }
    }

    private void setupOrientation() {

        // Setting callback here is what lets onPrepared register this presenter with
        // CallbackHolder.
        callback = this;
        orientationListener = new OrientationListener(context);
        orientationListener.enable();
    }

    /**
     * Normalizes the skip time. A value of -1 becomes 0, meaning off. A value of 0 takes the
     * config default when skipping is allowed and that default is positive; for example, a default
     * of 5 gives a 5 s skip. Positive values stay as they are.
     */
    private void initialize() {

        campaign = ((TellalinAdActivity) context).getAdCampaign();
        networkInfo = ((TellalinAdActivity) context).getAdNetworkInfo();

        Logger.d("is360: " + campaign.is360());

        Logger.d("video skip time is: " + campaign.getSkip());

        if (campaign.getSkip() == -1) {
            campaign.setSkip(0);//Force disable skip
            Logger.d("Skip is disabled");
        } else if (campaign.getSkip() == 0) {

            if (playerConfig.getShouldAllowSkip()) {

                if (playerConfig.getDefaultSkipTime() > 0) {
                    campaign.setSkip(playerConfig.getDefaultSkipTime());
                    Logger.d("video skip time is set to default skip time: " + campaign.getSkip());
                } else {
                    Logger.d("Skip is disabled");
                }
            } else {
                Logger.d("Skip is disabled");
            }
        } else {
            Logger.d("video skip time is set to skip time: " + campaign.getSkip());
        }
        volumeObserver = new VolumeObserver(new Handler());
        // fireEvent reads from this map and removes the one-shot entries.
        eventTrackers = campaign.getTrackers();
        // Cleared here so marks from an earlier ad in the same process do not leak into this ad's
        // close URLs.
        playbackStatus.setLength(0);
    }

    /**
     * Stops watching volume settings and records the pause analytics; the player itself is not
     * paused here.
     */
    @Override
    public void onPause() {

        context.getContentResolver().unregisterContentObserver(volumeObserver);
        TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.PAUSE, playerView.getDuration(), networkInfo);
    }

    /**
     * Below 100 the spinner shows and the timer stops, so countdowns and quartiles freeze. At 100
     * the timer restarts from the remaining milliseconds.
     */
    public void onBufferingChanged(int percent) {

        if (percent < 100) {
            Logger.d("Buffering Started");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.VISIBLE);
            stopTimer();
        } else if (percent == 100) {
            Logger.d("Buffering End");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
            playerView.setVisibility("tellalin_tag_video_progress_bar", View.VISIBLE);
            startTimer(getRemainingTime(), 3);
        }
    }

    /**
     * Dispatches on the clicked view's tag string; tags not listed here are ignored.
     */
    public void onViewClicked(View v) {

        switch ((String) v.getTag()) {

            // The video container and the click-through button both open the click URL, for
            // non-360 ads only. Playback pauses before the URL opens, and the click trackers
            // follow.
            case "tellalin_tag_player_container_ad":
            case "tellalin_tag_clickthrough_button":

                if (!campaign.is360()) {
                    String url = campaign.getVideoClickUrl();

                    if (GeneralUtils.isNotEmpty(url)) {

                        try {

                            Logger.d("url found, opening it...");

                            if (!campaign.is360()) {
                                pauseIfPlaying();
                                openUrl(url, ClickActionHandler.AdType.AD_TYPE_TELLALIN);
                                fireEvent(TellalinEvents.VIDEO_EVENT_VIEW_CLICK);
                            }
                        } catch (Throwable th) {
                            Logger.printStackTrace(th.getMessage(), th);
                        }
                    }
                }

                break;

            case "tellalin_tag_trigger_info_button":

                // Showing the info popup hides the extra actions and pauses playback. Hiding it
                // first is needed because resumePlayback does nothing while isInfoPopupShown() is
                // true.
                if (!playerView.isInfoPopupShown()) {

                    playerView.setVisibility("tellalin_tag_info_pop_up", View.VISIBLE);
                    playerView.setVisibility("tellalin_tag_extra_actions", View.GONE);
                    pauseIfPlaying();
                } else {

                    playerView.setVisibility("tellalin_tag_info_pop_up", View.GONE);
                    playerView.setVisibility("tellalin_tag_extra_actions", View.VISIBLE);
                    resumePlayback();
                }

                break;

            case "tellalin_tag_skip_button":
                onSkipRequested();
                break;

            case "tellalin_tag_mute_button":
                toggleMute();
                break;
        }
    }

    /**
     * Opens the URL first and pauses afterwards, then sends the click trackers; errors are only
     * logged.
     */
    public void onUrlClicked(String url) {

        if (GeneralUtils.isNotEmpty(url)) {

            try {

                Logger.d("url found, opening it...");

                openUrl(url, ClickActionHandler.AdType.AD_TYPE_TELLALIN);
                playerView.pause();

                fireEvent(TellalinEvents.VIDEO_EVENT_VIEW_CLICK);
            } catch (Throwable th) {
                Logger.printStackTrace(th.getMessage(), th);
            }
        }
    }

    /**
     * Feedback counts as a skip, so the skip trackers and analytics fire whether or not the
     * request can be sent. Only a non-empty ad id sends the request and closes the ad; otherwise
     * playback state is left as it is.
     */
    public void submitFeedback(String pointsWrt, String content, String label) {

        String adId = TellalinStorage.getStore(context).getAdId();
        fireEvent(TellalinEvents.VIDEO_EVENT_SKIP);

        TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.SKIP, playerView.getDuration(), networkInfo);

        if (adId.length() == 0) {
            Logger.d("Unable to get advertisingId,will not call submitFeedback api");
        } else {

            FeedbackRequest request = new FeedbackRequest();
            request.setContent(content);
            request.setPointsWrt(pointsWrt);
            request.setLabel(label);
            request.setOfferId(campaign.getOfferId());
            // The position is converted from ms to seconds, so 12500 ms is sent as "12.5".
            request.setWatchedTime(String.valueOf((float) (0.001 * playerView.getCurrentPosition())));

            new FeedbackTask(context.getApplicationContext(), request).execute();

            playerView.exit();
            closeVideo(false);
        }
    }

    /**
     * Stops viewability tracking first. With no campaign, which is the case after onPlayError, it
     * only closes the view. Otherwise it handles the cached file or partial reward, stores and
     * sends the playback status, restores the volume and closes. Passing force also exits the
     * view.
     */
    public void closeVideo(boolean force) {
        Logger.d("Video Closed");
        TrackerManager.getInstance().getMoatTracker().stopVideoTracking();

        if (campaign == null) {

            playerView.close(force);
            return;
        }

        if (!networkInfo.isTellalinNetwork()) {

            try {

                // For other networks the cached video is deleted unless
                // GeneralUtils.shouldRetainVideo keeps it; a failed deletion is logged and closing
                // goes on.
                if (!GeneralUtils.shouldRetainVideo(campaign, networkInfo)) {

                    String filePath = campaign.getVideoUrl(context, AdFileUtils.getVideoDirectory(AdManager.getInstance().getApplicationId()), networkInfo.getName());
                    AdFileUtils.deleteFile(new File(filePath));
                }
            } catch (Exception ex) {
                Logger.printStackTrace(ex.getMessage(), ex);
            }

        } else {

            // Partial rewards need a gratification message and enough watch time in whole seconds.
            // With a gratification time of 10 and a position of 12400 ms, 12 >= 10 and the user is
            // gratified.
            if (!campaign.isGratified() && GeneralUtils.isNotEmpty(campaign.getGratificationMessage())) {

                if ((playerView.getCurrentPosition() / 1000) >= campaign.getGratificationTime()) {

                    Logger.d("Gratify user for watching only " + campaign.getGratificationTime());
                    gratifyUser();
                } else {

                    Logger.d("Not Gratifying. User watched " + playerView.getCurrentPosition() / 1000 + " seconds out of " + campaign.getGratificationTime());
                }
            }
        }


        //Adding playback values to close callbacks
        if (playbackStatus.length() > 0) {

            // Drops the trailing comma, so "1,0,1," is stored on the campaign as "1,0,1".
            String status = playbackStatus.toString().substring(0, playbackStatus.length() - 1);
            campaign.setVideoPlaybackStatus(status);
        }

        fireEvent(TellalinEvents.VIDEO_EVENT_CLOSE);

        // Puts back the stream volume last recorded, which toggleMute may have raised to 3 or
        // checkVolume may have updated.
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);

        playerView.close(force);

        if (force) {
            playerView.exit();
        }
    }

    /**
     * Resumes unless the info popup is open. It also watches Settings.System and its descendants,
     * and checkVolume filters those changes down to real stream volume changes.
     */
    @Override
    public void onResume() {
        resumePlayback();
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
    }

    /**
     * Does the same spinner and timer handling as onBufferingChanged, but driven by the
     * MediaPlayer buffering start and end info codes.
     */
    public void onInfoChanged(int what) {

        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Logger.d("Buffering Started");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.VISIBLE);
            stopTimer();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Logger.d("Buffering End");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
            playerView.setVisibility("tellalin_tag_video_progress_bar", View.VISIBLE);
            startTimer(getRemainingTime(), 3);
        }
    }

    /**
     * The end of the countdown has no effect; all progress work happens on each tick.
     */
    @Override
    protected void onTimerFinished() {
    }

    @Override
    protected void onProgressTick(long millisUntilFinished) {

        // Ticks that arrive while paused or buffering change nothing, so the skip and quartile
        // checks always see a playing video.
        if (playerView.isPlaying()) {
            getRemainingTime();
            updateProgress();
        }
    }

    @Override
    public void requestSkip() {
        onSkipRequested();
    }

    @Override
    public void disableControls() {
        playerView.setControlsEnabled(false);
    }

    @Override
    public void enableControls() {
        playerView.setControlsEnabled(true);
    }

    @Override
    public PresenterContract.PresenterInfo getActionInfo() {
        // This presenter supplies no action info.
        return null;
    }

    /**
     * The campaign's 360 flag picks the layout type.
     */
    public View createPlayerView() {

        if (campaign.is360()) {
            return new TellalinVideo360Layout(context);
        } else {
            return new TellalinVideoLayout(context);
        }
    }

    /**
     * Order matters. The play-button trackers fire, controls are set up, and the overlay loads
     * only when it has a URL and a positive ratio. Then the source is chosen: the stream URL when
     * not cached, else the local file. A vanished cached file fires the file error and closes.
     */
    public void startPlayback() {

        fireEvent(TellalinEvents.VIDEO_EVENT_PLAY_BUTTON_CLICK);
        setupControls();

        try {

            if (GeneralUtils.isNotEmpty(campaign.getOverlayUrl()) && campaign.getOverlayDimensionRatio() > 0) {
                playerView.loadOverlay(campaign.getOverlayUrl(), campaign.getInterstitialBaseUrl());
            }

            if (!isVideoDownloaded()) {

                Uri playUri = Uri.parse(campaign.getCampaignFormUrl());
                playerView.setVideoUri(playUri);
            } else {

                String fileUrl = campaign.getVideoUrl(context.getApplicationContext(), AdFileUtils.getVideoDirectory(AdManager.getInstance().getApplicationId()), networkInfo.getName());
                Logger.d("videoUrl: " + fileUrl);

                if (new File(fileUrl).exists()) {

                    Uri playUri = Uri.parse(fileUrl);
                    playerView.setVideoUri(playUri);
                } else {

                    Logger.d("Video File does not exist");
                    fireEvent(TellalinEvents.VIDEO_EVENT_FILE_ERROR);
                    closeVideo(false);
                }
            }

            // Campaign tracking runs through GeneralUtils.post, only for the network that
            // isTellalinNetwork() accepts.
            if (networkInfo.isTellalinNetwork()) {

                GeneralUtils.post(new Runnable() {

                    @Override
                    public void run() {
                        CampaignTracker.trackCampaign(context, campaign);
                    }
                });
            }

        } catch (IOException e) {
            Logger.printStackTrace("Video Player Initialization Failed !", e);
            Logger.d("Cannot play this Ad");
            onPlayError();
        } catch (Exception e) {
            Logger.printStackTrace("getVideoURL Failed !", e);
            fireEvent(TellalinEvents.VIDEO_EVENT_FILE_ERROR);
            closeVideo(false);
        }
    }

    /**
     * Starts one image load per hotspot. Each successful bitmap becomes an overlay with the
     * hotspot's action URL and position plus the video's size; failed loads are dropped silently.
     */
    public void loadHotspots() {

        final List<HotspotData> hotspots = campaign.getHotspotList();
        double height = campaign.getVideoHeight();
        double width = campaign.getVideoWidth();

        for (final HotspotData hotspot : hotspots) {

            String url = hotspot.getImageUrl();
            new BitmapLoader(context.getApplicationContext(), url, new BitmapLoader.BitmapCallback() {

                @Override
                public void onFailure(String errorMessage) {

                }

                public void onBitmapLoaded(Bitmap bitmap) {

                    HotspotOverlay overlay = new HotspotOverlay();
                    overlay.setActionUrl(hotspot.getActionUrl());
                    overlay.setPositionX(hotspot.getPositionX());
                    overlay.setPositionY(hotspot.getPositionY());
                    overlay.setBitmap(bitmap);
                    overlay.setVideoHeight(height);
                    overlay.setVideoWidth(width);

                    playerView.addHotspot(overlay);

                }

                @Override
                public void onSuccess(Object result) {
                    onBitmapLoaded((Bitmap) result);
                }

            }).execute();
        }
    }

    /**
     * Acts only with viewability enabled and a playback that has started but is neither playing
     * nor behind the info popup. Action "0" only logs, "1" records a visible mark, and "2" records
     * it and resumes. Any other value does nothing.
     */
    @Override
    public void onViewVisible() {

        if (playerView.isViewabilityEnabled()) {
            playerView.setVisibility("tellalin_tag_device_idle", View.GONE);

            if (!playerView.isPlaying() && !playerView.isInfoPopupShown()) {

                if (playerView.hasStarted()) {

                    if (campaign != null) {

                        if ("0".equals(campaign.getViewabilityAction())) {
                            Logger.d("Started PlayBack No Recording No Action");

                        } else if ("1".equals(campaign.getViewabilityAction())) {
                            Logger.d("Started PlayBack Only Recording");
                            appendPlaybackStatus("1");

                        } else if ("2".equals(campaign.getViewabilityAction())) {
                            Logger.d("Started PlayBack Recording and Tacking Action");
                            appendPlaybackStatus("1");
                            playerView.setVisibility("tellalin_tag_device_idle", View.GONE);
                            resumePlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * With viewability enabled the idle message text is refreshed every time. After playback has
     * started, action "1" records a hidden mark, and "2" also shows the idle overlay and pauses.
     */
    @Override
    public void onViewHidden() {

        if (playerView.isViewabilityEnabled()) {

            playerView.setDeviceIdleMessage(TellalinStorage.getStore(context.getApplicationContext()).getDeviceIdleMessage());

            if (playerView.hasStarted() && campaign != null) {

                if ("0".equals(campaign.getViewabilityAction())) {
                    Logger.d("Stopped PlayBack No Recording No Action");
                } else if ("1".equals(campaign.getViewabilityAction())) {
                    Logger.d("Stopped PlayBack Only Recording");
                    appendPlaybackStatus("0");
                } else if ("2".equals(campaign.getViewabilityAction())) {
                    Logger.d("Stopped PlayBack Recording and Taking Action");
                    appendPlaybackStatus("0");
                    playerView.setVisibility("tellalin_tag_device_idle", View.VISIBLE);
                    pauseIfPlaying();
                }
            }
        }
    }

    /**
     * Does nothing while the info popup is shown. Each call that gets past that check records
     * resume analytics, and a streamed video that is playing again hides the spinner.
     */
    public void resumePlayback() {

        if (!playerView.isInfoPopupShown()) {
            playerView.play();
            TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.RESUME, playerView.getDuration(), networkInfo);
            if (!isVideoDownloaded() && playerView.isPlaying()) {
                playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
            }
        }
    }

    /**
     * Falls back from storage to the config and then to the built-in text; updateProgress fills
     * "##" with the seconds left.
     */
    public String getSkipTimerText() {

        String str = TellalinStorage.getStore(context.getApplicationContext()).getSkipTimerMessage();

        if (!Validator.isValid(str)) {
            str = playerConfig.getSkipTimerMessage();
        }

        if (!Validator.isValid(str)) {
            str = "You can skip video in ## seconds";
        }

        return str;
    }

    /**
     * Looks first at the campaign's gratification message, then storage, then the config, then the
     * built-in text; updateProgress fills "##" with the remaining seconds.
     */
    public String getRewardText() {

        String str = campaign.getGratificationMessage();

        if (!Validator.isValid(str)) {
            str = TellalinStorage.getStore(context.getApplicationContext()).getIncentiveMessage();
        }

        if (!Validator.isValid(str)) {
            str = playerConfig.getIncentiveMessage();
        }

        if (!Validator.isValid(str)) {
            str = "## seconds for your reward !";
        }

        return str;
    }

    /**
     * Also sets the branding button's visibility as a side effect. It returns an empty string
     * whenever the button is hidden.
     */
    public String getBrandingText() {

        String str = "";
        if (networkInfo.isTellalinNetwork() && Validator.isValid(TellalinStorage.getStore(context.getApplicationContext()).getBrandingText())) {

            playerView.setVisibility("tellalin_tag_branding_button", View.VISIBLE);
            str = TellalinStorage.getStore(context.getApplicationContext()).getBrandingText();
        } else {
            playerView.setVisibility("tellalin_tag_branding_button", View.GONE);
        }

        return str;
    }

    /**
     * May run more than once; the started flag limits start analytics, impression, start and
     * creative-view trackers, the measurement task and onPlaybackStarted to the first call. Each
     * call resumes, registers the callback, hides the spinner for streams and applies the mute
     * state.
     */
    public void onPrepared() {

        if (!started) {
            TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.START, playerView.getDuration(), networkInfo);
        }

        resumePlayback();

        // callback is set only for non-360 ads, so 360 ads never register here.
        if (callback != null && CallbackHolder.listener != null) {
            CallbackHolder.listener.register(callback);
        }

        if (!started) {
            fireEvent(TellalinEvents.VIDEO_EVENT_IMPRESSION);
            fireEvent(TellalinEvents.VIDEO_EVENT_START);
            fireEvent(TellalinEvents.VIDEO_EVENT_CREATIVE_VIEW);
        }

        if (!isVideoDownloaded()) {
            Logger.d("Prepared. Hide Buffering Dialog.");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
        }

        if (!isVideoDownloaded()) {
            playerView.setVisibility("tellalin_tag_video_progress_bar", View.VISIBLE);
        }

        //Apply the current mute state to the player volume
        if (muted) {
            playerView.setVolume(0, 0);
        } else {
            playerView.setVolume(1, 1);
        }

        if (!started) {

            if (campaign.getNielsenInfo() != null) {
                new NielsenTask(context.getApplicationContext(), campaign.getNielsenInfo()).execute();
            }
            playerView.onPlaybackStarted();

        }

        started = true;
    }

    /**
     * gratifyUser runs first, so the reward trackers go out before the complete trackers. It also
     * marks the campaign gratified, so the partial-reward check in closeVideo is skipped.
     */
    public void onCompleted() {

        gratifyUser();
        fireEvent(TellalinEvents.VIDEO_EVENT_COMPLETE);

        playerView.onPlaybackCompleted();
        Logger.d("Moat Video Player Completed Event");
        TrackerManager.getInstance().getMoatTracker().dispatchVideoEvent(3);
        TrackerManager.getInstance().getAnalyticsTracker().trackEvent(AnalyticsEvent.COMPLETE, playerView.getDuration(), networkInfo);
        closeVideo(false);
    }

    /**
     * The spinner is hidden at once, while the reporting and closing are posted through
     * GeneralUtils.post.
     */
    public void onPlayError() {

        if (!isVideoDownloaded()) {
            Logger.d("Error. Hide Buffering Dialog.");
            playerView.setVisibility("tellalin_tag_buffer_progress_bar", View.GONE);
        }

        if (campaign != null) {

            GeneralUtils.post(new Runnable() {

                @Override
                public void run() {
                    // The report needs the campaign, so it has to run before the campaign is
                    // cleared on the next line.
                    GeneralUtils.reportPlayError(context.getApplicationContext(), campaign, campaign.getOfferId(), networkInfo);


                    // With no campaign, closeVideo only closes the view, so no file deletion,
                    // gratification or close trackers happen for a failed play.
                    campaign = null;

                    fireEvent(TellalinEvents.VIDEO_EVENT_PLAY_ERROR);
                    closeVideo(false);
                    playerView.onError();
                }
            });
        }
    }

    public void onShown() {

    }

    /**
     * Undoes the registration from onPrepared and stops orientation callbacks; the volume observer
     * is handled by onPause instead.
     */
    public void release() {

        if (CallbackHolder.listener != null) {
            CallbackHolder.listener.unregister();
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void checkVolume() {

        try {
            // Only a change of the stream volume re-syncs the mute state. Other settings changes
            // leave the user's mute choice and the audio config alone.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == previousVolume) return;
            // For example, if previousVolume is 5 and the stream drops to 0, the player is muted.
            // If it then rises to 7, the player is unmuted, whatever toggleMute or the audio
            // config chose before.
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Logger.i("Audio Current value " + previousVolume);

            if (previousVolume > 0) {

                Logger.d("UnMute The Player");

                playerView.setVolume(1, 1);
                muted = false;
                playerView.setMuteState(muted);

            } else if (previousVolume == 0) {

                Logger.d("Mute The Player");
                playerView.setVolume(0, 0);
                muted = true;
                playerView.setMuteState(muted);
            }

        } catch (Exception e) {

            Logger.printStackTrace("Setting observer failed", e);
        }
    }

    /**
     * Marks the campaign gratified in every branch that reaches it, rewarded or not, so it acts at
     * most once per campaign. Trackers fire and the view is notified only for rewarded ads whose
     * campaign has gratification trackers.
     */
    public void gratifyUser() {

        Logger.i("gratifying the user...");

        try {

            if (campaign != null && !campaign.isGratified()) {

                Logger.i("video playback completed but not yet gratified! checking if incentivised...");

                if (((TellalinAdActivity) context).getAdConfig().isRewarded) {

                    Logger.i("video is incentivised!");

                    if (Validator.hasTrackers(TellalinEvents.VIDEO_EVENT_GRATIFICATION, campaign)) {

                        fireEvent(TellalinEvents.VIDEO_EVENT_GRATIFICATION);
                        Logger.i("finally, video vc is " + campaign.getVc() + "! notify user...");
                        playerView.onGratified();
                    } else {

                        Logger.i("Not gratifying to user as there no trackervc is :" + campaign.getVc());
                    }
                } else {
                    Logger.i("video is not incentivised!");
                }

                campaign.setGratified(true);
            } else {

                Logger.e("------------------------------");

                if (campaign != null) {
                    Logger.e("video is gratified: " + campaign.isGratified());
                }

                if (campaign != null) Logger.e("video is incentivised and vc is: " + campaign.getVc());
                Logger.e("------------------------------");
            }

        } catch (Exception e) {

            Logger.printStackTrace(e.getMessage(), e);
        }
    }

    /**
     * Forwards the display rotation to CallbackHolder only when it differs from the last one sent.
     * Starting at -1 makes the first known reading always forward, and readings reported as
     * ORIENTATION_UNKNOWN are ignored.
     */
    private class OrientationListener extends OrientationEventListener {

        int lastRotation = -1;

        public OrientationListener(Context context) {

            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            if (orientation != ORIENTATION_UNKNOWN) {

                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();

                if (rotation != lastRotation) {

                    lastRotation = rotation;

                    if (CallbackHolder.listener != null) {
                        CallbackHolder.listener.onRotationChanged(rotation);
                    }
                }
            }
        }
    }

    /**
     * Created with a Handler on the constructing thread, so onChange runs there and can touch the
     * player view.
     */
    private class VolumeObserver extends ContentObserver {

        public VolumeObserver(Handler handler) {

            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {

            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);

            Logger.d("Audio Change called " + selfChange);
            // checkVolume re-syncs the mute state only when the stream volume has changed.
            checkVolume();
        }
    }
}
