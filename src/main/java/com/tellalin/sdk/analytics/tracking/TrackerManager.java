/*
 * A process-wide singleton that owns one network analytics tracker and one Moat tracker for the
 * current campaign. init stores the context, campaign and network info, then builds each tracker
 * if it is absent or replaces it if its enabled flag is false. The getters return null until the
 * first init.
 */
package com.tellalin.sdk.analytics.tracking;

import android.content.Context;

import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class TrackerManager {

  private NetworkTracker analyticsTracker;
  private MoatTracker moatTracker;

  private static TrackerManager instance;
  private Context context;
  private AdCampaign campaign;
  private AdNetworkInfo networkInfo;

  private TrackerManager() {
  }

  /**
   * Synchronized so that concurrent first calls create a single instance; the other fields have no
   * locking.
   */
  public static synchronized TrackerManager getInstance() {
    if (instance == null) {
      instance = new TrackerManager();
    }
    return instance;
  }

  public NetworkTracker getAnalyticsTracker() {
    return analyticsTracker;
  }

  public MoatTracker getMoatTracker() {
    return moatTracker;
  }

  /**
   * Example: a first init with an empty Moat partner id leaves moatTracker disabled, and a later
   * init with a valid id rebuilds it. An enabled tracker is kept and keeps the campaign it was
   * built with.
   */
  private void refreshTrackers() {
    if (analyticsTracker == null) {
      analyticsTracker = new NetworkTracker(context, campaign, networkInfo);
    } else if (!analyticsTracker.enabled) {
      analyticsTracker = new NetworkTracker(context, campaign, networkInfo);
    }

    if (moatTracker == null) {
      moatTracker = new MoatTracker(campaign);
    } else if (!moatTracker.enabled) {
      moatTracker = new MoatTracker(campaign);
    }
  }

  public void init(Context context, AdCampaign campaign, AdNetworkInfo networkInfo) {
    this.context = context;
    this.campaign = campaign;
    this.networkInfo = networkInfo;
    refreshTrackers();
  }
}
