/*
 * Wraps two AerServ interstitial placements, a plain one and a video one, each built with preload
 * on so fetching starts when the placement is created. Each placement has its own listener, and
 * both listeners hop to the UI thread through NautilusCricket2014.x before they set or clear the
 * adReady and videoReady flags. The show methods also run on the UI thread and show only while the
 * matching flag is set. A dismissal, or for video a connected reward, rebuilds the placement
 * through the reload methods so a fresh preload begins for the next show.
 */
package org.cocos2dx.NautilusCricket2014.aerserv;

import android.app.Activity;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;

import java.util.List;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;

public class AerservHelper {

	/**
	 * The reload methods replace these references, so later show calls always reach the newest
	 * placement.
	 */
	AerServInterstitial interstitialAd, videoAd;
	/**
	 * The listeners write these flags and the show runnables read them, all on the UI thread.
	 * adReady becomes true on AD_LOADED, while videoReady becomes true only on VC_READY.
	 */
	private boolean adReady, videoReady;
	private Activity activity;

	
	public AerservHelper(Activity activity) {
		this.activity = activity;

		// Preload starts fetching right away, and adListener receives the events that drive
		// adReady.
		AerServConfig config1 = new AerServConfig(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID")
				.setEventListener(adListener).setPreload(true).setDebug(true);
		interstitialAd = new AerServInterstitial(config1);

		AerServConfig config2 = new AerServConfig(activity, "YOUR_VIDEO_PLACEMENT_ID")
				.setEventListener(videoListener).setPreload(true).setDebug(true);
		videoAd = new AerServInterstitial(config2);
	}

	public boolean isInterstitialReady() {
		return adReady;
	}

	public boolean isVideoAdReady() {
		return videoReady;
	}

	public void showInterstitial() {
		// The flag check runs inside the UI runnable, so it sees the flag state the listener left
		// on that same thread. If nothing is ready, the call does nothing.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adReady) {
					interstitialAd.show();
				}
			}
		});
	}

	public void showVideoAd() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (videoReady) {
					videoAd.show();
				}
			}
		});
	}

	/**
	 * Builds a new placement with the same settings rather than reusing the dismissed one. adReady
	 * stays false until the new instance reports AD_LOADED.
	 */
	public void reloadInterstitial(){
		AerServConfig config = new AerServConfig(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID")
		.setEventListener(adListener).setPreload(true).setDebug(true);
		interstitialAd = new AerServInterstitial(config);
	}
	
	public void reloadVideoAd(){
		AerServConfig config = new AerServConfig(activity, "YOUR_VIDEO_PLACEMENT_ID")
		.setEventListener(videoListener).setPreload(true).setDebug(true);
		videoAd = new AerServInterstitial(config);
	}
	
	private AerServEventListener adListener = new AerServEventListener() {

		@Override
		public void onAerServEvent(final AerServEvent event,
				final List<Object> args) {
			// Posts to the game activity's UI thread so flag writes and reloads run on the same
			// thread as showInterstitial.
			NautilusCricket2014.x.runOnUiThread (new Runnable() {
			    public void run() {
			    
			    	String msg = "";
			    	switch (event) {
			    	case PRELOAD_READY:
			    		System.out.println("");
			    		break;
			    	case AD_LOADED:
			    		adReady = true;
			    		System.out.println("");
			    		break;
			    	case AD_FAILED:
			    		adReady = false;
			    		msg = "";

			    		// With two or more args, index 0 is the reason and index 1 is the code.
			    		// For example, ["timeout", 3] gives "Ad failed with code=3,
			    		// reason=timeout". With fewer, only index 0 is used.
			    		if (args.size() > 1) {
			    			final Integer code = (Integer) args.get(1);
			    			final String reason = (String) args.get(0);
			    			msg = "Ad failed with code=" + code + ", reason="
			    					+ reason;
			    		} else {
			    			msg = "Ad Failed with message: "
			    					+ args.get(0).toString();
			    		}
			    		System.out.println("");
			    		break;
			    	case AD_COMPLETED:
			    		adReady = false;
			    		System.out.println("");
			    		break;
			    	// Dismissal clears the flag and rebuilds the placement so a new preload can
			    	// make it ready again.
			    	case AD_DISMISSED:
			    		adReady = false;
			    		
			    		reloadInterstitial();
			    		System.out.println("");
			    		break;
			    	default:
			    		msg = event.toString() + " event fired with args: "
			    				+ args.toString();
			    		break;
			    	}

			    }
			});

		}
	};
	
	 private AerServEventListener videoListener = new AerServEventListener() {

			@Override
			public void onAerServEvent(final AerServEvent event,
					final List<Object> args) {
				NautilusCricket2014.x.runOnUiThread (new Runnable() {
				    public void run() {
				    
				    
						String msg = "";
						switch (event) {
						case PRELOAD_READY:
							System.out.println("");
							break;
						case AD_LOADED:
							System.out.println("");
							break;
						case AD_FAILED:

							if (args.size() > 1) {
								final Integer code = (Integer) args.get(1);
								final String reason = (String) args.get(0);
								msg = "Ad failed with code=" + code + ", reason="
										+ reason;
							} else {
								msg = "Ad Failed with message: "
										+ args.get(0).toString();
							}
							System.out.println("");
							break;
						case VIDEO_START:
							System.out.println("");
							break;
						case VIDEO_COMPLETED:
							videoReady = false;
							System.out.println("");
							break;
						case AD_COMPLETED:
							videoReady = false;
							System.out.println("");
							break;
						// The reward is reported with amount 0 only while the network is
						// connected; then the flag is cleared and the placement rebuilt. When
						// offline, neither the flag nor the placement changes.
						case VC_REWARDED:
							if (NautilusCricket2014.x.isNetworkConnected()) {	
								
								NautilusCricket2014.x.earningAdFinish(0);
								
								videoReady = false;
								
								reloadVideoAd();
							}

							break;
						case VC_READY:
							videoReady = true;
							break;
						// Rebuilds on every dismissal, whether or not a reward fired.
						case AD_DISMISSED:
							videoReady = false;
							reloadVideoAd();

							System.out.println("");
							break;
						default:
							msg = event.toString() + " event fired with args: "
									+ args.toString();
							break;
						}

					}
				});

			}
		};
	
}
