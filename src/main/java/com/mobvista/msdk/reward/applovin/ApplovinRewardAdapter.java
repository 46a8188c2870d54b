/*
 * Wraps an AppLovin incentivized interstitial behind the RewardAdapter interface. Load results go
 * to an AdLoadListener, and display, click and close events go to a RewardListener. loadAd must
 * run first: it checks that the AppLovin classes are present, keeps the activity weakly, creates
 * the ad and preloads it. showAd does nothing until that ad and a still-live activity exist.
 * During a show, the playback-ended callback records fullyWatched and the hidden callback passes
 * it on to onAdClose, while the reward verification callbacks only log.
 */
package com.mobvista.msdk.reward.applovin;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ApplovinRewardAdapter implements RewardAdapter {
    /**
     * Held weakly so the adapter does not keep the activity alive; showAd checks get() for null
     * before using it.
     */
    private WeakReference<Activity> activityRef;
    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Not used for loading; it is only handed back to the RewardListener when the ad is clicked.
     */
    private String unitId;
    /**
     * Written by the playback-ended callback and handed to onAdClose. Cleared when an ad is
     * displayed, so it is false until that ad's playback end is reported.
     */
    private boolean fullyWatched;
    private RewardListener rewardListener;
    private AdLoadListener loadListener;

    public ApplovinRewardAdapter(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Returns false when the class lookup throws. In that case it also reports a load failure to
     * loadListener, if one is set, so a missing SDK reaches the load listener through this method
     * rather than through loadAd.
     */
    public boolean isSdkAvailable() {
        try {
            // AppLovin SDK is optional; check that it is on the classpath
            Class.forName("com.applovin.adview.AppLovinIncentivizedInterstitial");
            return true;
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onVideoLoadFail();
                CommonLogUtil.e("ApplovinAdapter", "load error code " + e.getMessage());
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * False when loadAd has not created an ad yet or when the readiness query throws; otherwise
     * whatever the AppLovin ad reports.
     */
    public boolean isReady() {
        boolean isReadyBoolean = false;
        try {
            if (rewardedAd != null) {
                isReadyBoolean = rewardedAd.isAdReadyToDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReadyBoolean;
    }

    public void showAd(RewardListener listener) {
        try {
            // Stored before the AppLovin listeners are built because their callbacks read this
            // field later, when the ad is displayed, clicked or hidden.
            this.rewardListener = listener;
            // This local has the same name as the field and shadows it inside showAd. That is why
            // the callbacks below reach the field through ApplovinRewardAdapter.this, and why the
            // show call passes this AppLovin listener rather than the RewardListener.
            final AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd applovinAd, Map map) {
                    // The map values are cast to String and only logged; nothing from a verified
                    // reward is passed on to the RewardListener.
                    String currency = (String) map.get("currency");
                    String amount = (String) map.get("amount");
                    Log.e("ApplovinAdapter", "userRewardVerified()Rewarded " + amount + " " + currency);
                }

                @Override
                public void userOverQuota(AppLovinAd applovinAd, Map map) {
                    Log.e("ApplovinAdapter", "userOverQuota()");
                }

                @Override
                public void userRewardRejected(AppLovinAd applovinAd, Map map) {
                    Log.e("ApplovinAdapter", "userRewardRejected()");
                }

                @Override
                public void validationRequestFailed(AppLovinAd applovinAd, int responseCode) {
                    Log.e("ApplovinAdapter", "validationRequestFailed responseCode:" + responseCode);
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd applovinAd) {
                    Log.e("ApplovinAdapter", "userDeclinedToViewAd()");
                }
            };

            AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd applovinAd) {
                    Log.e("ApplovinAdapter", "videoPlaybackBegan()");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd applovinAd, double percentViewed, boolean fullyWatched) {
                    ApplovinRewardAdapter.this.fullyWatched = fullyWatched;
                    Log.e("ApplovinAdapter", "videoPlaybackEnded()  percentViewed:" + percentViewed + "  fullyWatched:" + fullyWatched);
                }
            };

            final AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd applovinAd) {
                    ApplovinRewardAdapter.this.fullyWatched = false;
                    if (ApplovinRewardAdapter.this.rewardListener != null) {
                        ApplovinRewardAdapter.this.rewardListener.onAdShow();
                    }
                    Log.e("ApplovinAdapter", "adDisplayed()");
                }

                @Override
                public void adHidden(AppLovinAd applovinAd) {
                    Log.e("ApplovinAdapter", "adHidden()");
                    try {
                        if (ApplovinRewardAdapter.this.rewardListener != null) {
                            // Passes what videoPlaybackEnded recorded for this ad. If the ad is
                            // hidden before that callback, this is false.
                            ApplovinRewardAdapter.this.rewardListener.onAdClose(fullyWatched, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            final AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd applovinAd) {
                    Log.e("ApplovinAdapter", "adClicked()");
                    if (ApplovinRewardAdapter.this.rewardListener != null) {
                        // Clicks report the unit id given to the constructor, so a listener shared
                        // by several adapters can tell them apart.
                        ApplovinRewardAdapter.this.rewardListener.onAdClicked(ApplovinRewardAdapter.this.unitId);
                    }
                }
            };

            // If loadAd has not run, or the activity has been garbage collected, the show is
            // skipped silently and none of the listeners fire.
            if (rewardedAd != null && activityRef != null && activityRef.get() != null) {
                rewardedAd.show(activityRef.get(), rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(Activity activity, String packageName, String apkdownloadUrl) {
        try {
            if (isSdkAvailable()) {
                // Both the activity reference and the ad are replaced on every load, so a show
                // after a second load uses the newest ad.
                activityRef = new WeakReference<>(activity);
                rewardedAd = AppLovinIncentivizedInterstitial.create(activity);
                // Load results arrive asynchronously through this listener, and both outcomes are
                // dropped when no load listener is set at the time the callback fires.
                rewardedAd.preload(new AppLovinAdLoadListener() {
                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (loadListener != null) {
                            loadListener.onVideoLoadFail();
                            Log.e("ApplovinAdapter", "load error code " + errorCode);
                        }
                    }

                    @Override
                    public void adReceived(AppLovinAd ad) {
                        if (loadListener != null) {
                            loadListener.onVideoLoadSuccess();
                        }
                    }
                });
            } else {
                // When the SDK is missing, isSdkAvailable has already called onVideoLoadFail, so
                // this branch only logs.
                if (loadListener != null) {
                    CommonLogUtil.e("ApplovinAdapter", "Applovin onVideoLoadFail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSdkAvailable reads this field during loadAd and the preload callbacks read it when they
     * fire, so setting it before loadAd makes sure every load outcome is reported.
     */
    @Override
    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
