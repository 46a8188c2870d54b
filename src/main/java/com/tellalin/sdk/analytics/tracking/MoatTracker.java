/*
 * Wraps the Moat measurement library behind guard checks, so video and web view ad tracking turns
 * into log lines when the library or its dependencies are missing. The constructor probes for the
 * required classes, starts the analytics singleton against the assigned activity's application,
 * creates a factory and sets enabled. Every other method does nothing until enabled is true. Video
 * event dispatch, volume, surface change and stop also need videoTracking, which only
 * startVideoTracking sets from a successful trackVideoAd. The full-screen web tracker is kept in a
 * field, while banner trackers are returned to the caller, who passes them back to start and stop.
 * Calls into the library are wrapped in catches of Throwable, so failures are logged instead of
 * propagating.
 */
package com.tellalin.sdk.analytics.tracking;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.moat.analytics.mobile.pokk.MoatAdEvent;
import com.moat.analytics.mobile.pokk.MoatAdEventType;
import com.moat.analytics.mobile.pokk.MoatAnalytics;
import com.moat.analytics.mobile.pokk.MoatFactory;
import com.moat.analytics.mobile.pokk.MoatOptions;
import com.moat.analytics.mobile.pokk.NativeVideoTracker;
import com.moat.analytics.mobile.pokk.TrackerListener;
import com.moat.analytics.mobile.pokk.VideoTrackerListener;
import com.moat.analytics.mobile.pokk.WebAdTracker;
import com.tellalin.app.pokktsdk.util.GeneralUtils;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

public class MoatTracker {

	/**
	 * Public so TrackerManager can decide whether to rebuild this tracker; it becomes true only
	 * when the whole init path runs without throwing.
	 */
	public boolean enabled = false;

	private MoatFactory factory;
	private NativeVideoTracker videoTracker;
	/**
	 * True only after trackVideoAd reported success and before a successful stopVideoTracking;
	 * every video method except startVideoTracking checks it.
	 */
	private boolean videoTracking;
	private WebAdTracker webTracker;

	public MoatTracker(AdCampaign campaign) {
		initMoat(campaign);
	}

	private void initMoat(AdCampaign campaign) {
		try {
			// A null campaign, a missing dependency or an empty partner id leaves enabled false,
			// and the instance stays inert for its whole life.
			if (campaign != null && isMoatAvailable()
					&& GeneralUtils.isNotEmpty(campaign.getMoatPartnerId())) {
				Logger.i("Moat Initializing with partner Id "+campaign.getMoatPartnerId());
				MoatOptions options = new MoatOptions();
				options.loggingEnabled = Logger.getShouldLog();
				// Needs AdManager to have an assigned activity; if getAssignedActivity returns
				// null this throws, the catch below logs it, and enabled stays false.
				MoatAnalytics.getInstance().start(options, AdManager
						.getInstance().getAssignedActivity().getApplication());
				factory = MoatFactory.create();
				enabled = true;
			}
		} catch (Throwable ex) {
			Logger.printStackTrace("Moat Tracker Init Failed", ex);
		}
	}

	/**
	 * Probes by reflection so a missing dependency shows up here as false rather than as a class
	 * loading error later. The stages run in order: the library classes, then the support v4
	 * ContextCompat.checkSelfPermission method, then play services AdvertisingIdClient; the first
	 * stage that fails logs and returns false.
	 */
	private boolean isMoatAvailable() {
		try {
			Class.forName("com.moat.analytics.mobile.pokk.MoatFactory");
			Class.forName("com.moat.analytics.mobile.pokk.NativeVideoTracker");
			Class.forName("com.moat.analytics.mobile.pokk.MoatAnalytics");
			Class.forName("com.moat.analytics.mobile.pokk.MoatOptions");
			Class.forName("com.moat.analytics.mobile.pokk.MoatAdEvent");
			Class.forName("com.moat.analytics.mobile.pokk.MoatAdEventType");
		} catch (Throwable th) {
			Logger.e("MOAT SDK Not Available !");
			return false;
		}
		try {
			final Class v4 = Class
					.forName("android.support.v4.content.ContextCompat");
			if (v4 != null) {
				// getDeclaredMethod throws NoSuchMethodException when the method is absent, and
				// the catch turns that into false.
				v4.getDeclaredMethod("checkSelfPermission", Context.class,
						String.class);
			}
		} catch (Throwable ex) {
			Logger.e("MOAT SDK dependent v4 SDK Not Available !");
			return false;
		}
		try {
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		} catch (Throwable ex) {
			Logger.e("MOAT SDK dependent play services Not Available !");
			return false;
		}
		return true;
	}

	public void stopVideoTracking() {
		if (enabled && videoTracking) {
			Logger.i("Moat VideoAd stopTracking");
			try {
				// videoTracking is cleared only if all three calls succeed; if one throws, the
				// flag stays true and later video calls still reach this tracker.
				videoTracker.removeListener();
				videoTracker.removeVideoListener();
				videoTracker.stopTracking();
				videoTracking = false;
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat stopTracking Failed", ex);
			}
		}
	}

	public void dispatchVideoEvent(int event) {
		if (enabled && videoTracking) {
			MoatAdEvent moatEvent = null;

			// media player event codes: 3 completed, 4 paused, 5 playing
			switch (event) {

			case 3:
				moatEvent = new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE);
				break;
			case 4:
				moatEvent = new MoatAdEvent(MoatAdEventType.AD_EVT_PAUSED);
				break;
			case 5:
				moatEvent = new MoatAdEvent(MoatAdEventType.AD_EVT_PLAYING);
				break;
			}
			if (moatEvent != null) {
				Logger.i("Moat VideoAd dispatchEvent " + event);
				try {
					videoTracker.dispatchEvent(moatEvent);
				} catch (Throwable ex) {
					Logger.printStackTrace("Moat dispatchEvent Failed", ex);
				}
			}
		}
	}

	public void startVideoTracking(MediaPlayer videoAdPlayer,
			SurfaceView myPlayerSurface, AdCampaign campaign) {
		if (campaign != null && enabled
				&& GeneralUtils.isNotEmpty(campaign.getMoatPartnerId())) {
			// A call made while already tracking does nothing, so stopVideoTracking must run
			// before a new video can be tracked.
			if (!videoTracking) {
				try {
					Logger.i("Moat VideoAd Prepared Event");
					// factory is non-null here because enabled is only set after
					// MoatFactory.create has returned.
					videoTracker = factory
							.createNativeVideoTracker(campaign.getMoatPartnerId());
					videoTracker.setListener(new TrackerListener() {
						@Override
						public void onTrackingStopped(String s) {
							Logger.i("Moat VideoAd onTrackingStopped: " + s);

						}

						@Override
						public void onTrackingStarted(String s) {
							Logger.i("Moat VideoAd onTrackingStarted: " + s);
						}

						@Override
						public void onTrackingFailedToStart(String s) {
							Logger.i("Moat VideoAd onTrackingFailedToStart: "
									+ s);
						}
					});
					videoTracker.setVideoListener(new VideoTrackerListener() {
						@Override
						public void onVideoEventReported(MoatAdEventType event) {
							if (event != null)
								Logger.i("Moat VideoAd onVideoEventReported: "
										+ event.toString());
						}
					});
					// The flag takes trackVideoAd's result; when it returns false the other video
					// methods stay no-ops, and a later call here builds a fresh tracker and tries
					// again.
					videoTracking = videoTracker.trackVideoAd(campaign.getMoatAdIds(), videoAdPlayer,
							myPlayerSurface);
					Logger.d("Moat VideoAd Tracking : " + videoTracking);
				} catch (Throwable ex) {
					Logger.printStackTrace("Moat VideoAd Tracker Failed", ex);

				}
			}
		}

	}

	public void changeVideoSurface(SurfaceView myPlayerSurface) {
		if (enabled && videoTracking) {
			Logger.i("Moat VideoAd changeSurface");
			try {
				videoTracker.changeTargetView(myPlayerSurface);
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat VideoAd changeSurface Failed", ex);
			}
		}
	}

	public void createWebViewTracker(WebView webView, AdCampaign campaign) {
		// Only creates the tracker and its logging listener; tracking begins when
		// startWebViewTracking is called.
		if (enabled && GeneralUtils.isNotEmpty(campaign.getMoatPartnerId())) {
			try {
				Logger.i("Moat WebViewAd Event");
				webTracker = factory.createWebAdTracker(webView);
				webTracker.setListener(new TrackerListener() {
					@Override
					public void onTrackingStopped(String s) {
						Logger.i("Moat WebViewAd onTrackingStopped: " + s);

					}

					@Override
					public void onTrackingStarted(String s) {
						Logger.i("Moat WebViewAd onTrackingStarted: " + s);
					}

					@Override
					public void onTrackingFailedToStart(String s) {
						Logger.i("Moat WebViewAd onTrackingFailedToStart: "
								+ s);
					}
				});
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat WebViewAd Tracker Failed", ex);
			}
		}

	}

	/**
	 * Banner trackers belong to the caller, so this acts only on the one passed in; null is
	 * ignored.
	 */
	public void stopBannerTracking(WebAdTracker bannerWebTracker) {

		if (enabled && bannerWebTracker != null) {
			Logger.i("Moat Banner WebViewAd Stop Tracking");
			try {
				bannerWebTracker.removeListener();
				bannerWebTracker.stopTracking();
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat Banner stopWebViewAdTracking Failed",
						ex);
			}
		}
	}

	public void setMuted(boolean isMuted) {
		if (enabled && videoTracking) {
			// Defaults to the unmuted constant and switches to the muted one only when isMuted is
			// true.
			double volume = MoatAdEvent.VOLUME_UNMUTED;
			if (isMuted) {
				volume = MoatAdEvent.VOLUME_MUTED;
			}
			Logger.i("Moat VideoAd setPlayerVolume");
			try {
				videoTracker.setPlayerVolume(volume);
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat setPlayerVolume Failed", ex);
			}
		}
	}

	/**
	 * Returns null when disabled, when the partner id is empty or when creation throws. The caller
	 * keeps the result and hands it to startBannerTracking and stopBannerTracking, both of which
	 * ignore null.
	 */
	public WebAdTracker createBannerWebViewTracker(WebView webView,
			AdCampaign campaign) {

		if (enabled && GeneralUtils.isNotEmpty(campaign.getMoatPartnerId())) {
			try {
				Logger.i("Moat Banner WebViewAd Event");
				WebAdTracker bannerWebTracker = factory.createWebAdTracker(webView);
				bannerWebTracker.setListener(new TrackerListener() {
					@Override
					public void onTrackingStopped(String s) {
						Logger.i("Moat Banner WebViewAd onTrackingStopped: " + s);

					}

					@Override
					public void onTrackingStarted(String s) {
						Logger.i("Moat Banner WebViewAd onTrackingStarted: " + s);
					}

					@Override
					public void onTrackingFailedToStart(String s) {
						Logger.i("Moat Banner WebViewAd onTrackingFailedToStart: "
								+ s);
					}
				});
				return bannerWebTracker;
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat WebViewAd Tracker Failed", ex);
			}
		}
		return null;
	}

	public void stopWebViewTracking() {
		// The field still refers to the stopped tracker afterwards, because it is not cleared.
		if (enabled && webTracker != null) {
			Logger.i("Moat WebViewAd stop tracking");
			try {
				webTracker.removeListener();
				webTracker.stopTracking();
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat stopWebViewAdTracking Failed",
						ex);
			}
		}
	}

	public void startBannerTracking(WebAdTracker bannerWebTracker) {
		if (enabled && bannerWebTracker != null) {
			Logger.i("Moat Banner WebViewAd start tracking");
			try {
				bannerWebTracker.startTracking();
				Logger.d("Moat Banner WebViewAd Tracking : Started");
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat Banner WebViewAd Tracker Failed", ex);
			}
		}
	}

	public void startWebViewTracking() {
		// Needs a prior successful createWebViewTracker; otherwise webTracker is null and nothing
		// happens.
		if (enabled && webTracker != null) {
			Logger.i("Moat WebViewAd Start tracking");
			try {
				webTracker.startTracking();
				Logger.d("Moat WebViewAd Tracking : Started");
			} catch (Throwable ex) {
				Logger.printStackTrace("Moat WebViewAd Tracker Failed", ex);
			}
		}
	}

}
