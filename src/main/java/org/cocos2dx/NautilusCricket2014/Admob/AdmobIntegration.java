/*
 * Wraps the Google Mobile Ads SDK for one rewarded video and seven interstitial slots, keyed by
 * the integer ids 5, 7, 9, 30, 32, 33 and 34. Loading and showing are posted to the UI thread with
 * activity.runOnUiThread. Interstitials are requested together by loadInterstitialAds and shown
 * through showInterstitialAd. A slot that is closed reloads every slot and, if rewardPending is
 * set, grants 50 coins. The rewarded video uses a loading flag and its listener callbacks to avoid
 * overlapping requests, and it reloads after it is closed.
 */
package org.cocos2dx.NautilusCricket2014.Admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.nexage.NexageAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;

/**
 * Registered as the rewarded video listener in initRewardedVideoAd, so the onRewarded* callbacks
 * below drive rewardedVideoLoading and rewardedVideoReady.
 */
public class AdmobIntegration implements RewardedVideoAdListener {
	
	//for admob rewarded video
	private RewardedVideoAd rewardedVideoAd;
	private AdView adView = null;
	/**
	 * Package-private, unlike the other slots; InterstitialReadyChecker reads it directly.
	 */
	InterstitialAd interstitialAd30 = null;
	private InterstitialAd interstitialAd5 = null;
	private InterstitialAd interstitialAd32 = null;
	private InterstitialAd interstitialAd33 = null;
	private InterstitialAd interstitialAd7 = null;
	private InterstitialAd interstitialAd34 = null; 
	private InterstitialAd interstitialAd9 = null; 
    /**
     * True from the moment a rewarded request is issued until onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad clears it; while it is set, loadRewardedVideoAd sends nothing,
     * so repeated calls during one load produce one request.
     */
    private boolean rewardedVideoLoading;
    private Activity activity;
    /**
     * Cache written on the UI thread by isRewardedVideoReady and the rewarded callbacks, and
     * returned by isRewardedVideoReady.
     */
    boolean rewardedVideoReady = false;
    /**
     * Written only by InterstitialReadyChecker, which mirrors interstitialAd30's loaded state.
     */
    boolean interstitialReady = false;
    boolean interstitialRequested = false;
    private String logTag = "AdmobIntegration";
    private int state = 1;
    
	/**
	 * Interstitial objects are created synchronously, but the rewarded ad is created on the UI
	 * thread. Load is posted after init, so init runs first whether this is called on or off the
	 * UI thread, and rewardedVideoAd is non-null when the load runnable checks it. No interstitial
	 * request is sent here; the first batch goes out when showInterstitialAd finds a slot not
	 * loaded.
	 */
	public AdmobIntegration(Activity ctx) {
		activity = ctx;
		initInterstitialAds();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initRewardedVideoAd();
			}
		});
		
		loadRewardedVideoAd();
	}

	private void initRewardedVideoAd() {
		MobileAds.initialize(activity, "");
		// The listener is attached right after getting the instance, so load results reach this
		// object's callbacks.
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideoAd.setRewardedVideoAdListener(AdmobIntegration.this);
	}

	/**
	 * Set by callers before showing an interstitial and consumed by whichever interstitial's
	 * onAdClosed runs next. For example, setRewardPending(true) followed by closing slot 30 shows
	 * the toast, calls earningAdFinish(50) and clears the flag, so a second close grants nothing.
	 */
	private boolean rewardPending = false;
	public boolean getRewardPending() {
		return rewardPending;
	}

	public void setRewardPending(boolean rewardPending) {
		this.rewardPending = rewardPending;
	}
	
	/**
	 * Does nothing if no rewarded video has finished loading and gives the caller no signal, so
	 * check isRewardedVideoReady or call loadRewardedVideoAd first.
	 */
	public void showRewardedVideoAd() {
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (rewardedVideoAd.isLoaded()) {
            	    rewardedVideoAd.show();
                }
			}
		});
	}
	
	/**
	 * Sends a rewarded request only when none is in flight and none is already loaded, so it can
	 * be called repeatedly; the loading flag is set just before loadAd.
	 */
	public void loadRewardedVideoAd() {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				if(!rewardedVideoLoading && !rewardedVideoAd.isLoaded()) {
					// AD tag : "" or placement ID
					Bundle bundle =  new Bundle();
		        	bundle.putBoolean("_noRefresh", true);
	           	    AdRequest request = new AdRequest.Builder()
	          		.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
	          	    .build();
	           	    rewardedVideoLoading = true;
	           	    rewardedVideoAd.loadAd("", request);
				}
            }
        });
	}
	
	/**
	 * The isLoaded query runs on the UI thread. runOnUiThread executes it inline when already on
	 * that thread, so the returned value is current there. From another thread, the return value
	 * is the one left by an earlier query or callback.
	 */
	public boolean isRewardedVideoReady() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
            	rewardedVideoReady = rewardedVideoAd.isLoaded();
            }
        });
		return rewardedVideoReady;
	}
	
	/**
	 * Same pattern as isRewardedVideoReady, but it reports only slot 30's loaded state through
	 * InterstitialReadyChecker; the other slots are not consulted.
	 */
	public boolean isInterstitialReady() {
		InterstitialReadyChecker checker = new InterstitialReadyChecker();
		checker.integration = this;
		activity.runOnUiThread(checker);
		return interstitialReady;
	}
	
	/**
	 * Interstitial Ads 
	 */
	
	private void initInterstitialAds() {
        if (interstitialAd30 == null) {
        	interstitialAd30 = new InterstitialAd(activity);
        	interstitialAd30.setAdUnitId("");
        	
            interstitialAd30.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                	 // The reward is granted on close, so the player must dismiss the ad first;
                	 // clearing the flag before granting means a later close of another slot pays
                	 // nothing.
                	 if(getRewardPending()){
                    	setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    // A shown interstitial cannot be shown again, so this request refills the slot
                    // that just closed.
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd5 == null) {
        	interstitialAd5 = new InterstitialAd(activity);
        	interstitialAd5.setAdUnitId("");
        	
           interstitialAd5.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd32 == null) {
        	interstitialAd32 = new InterstitialAd(activity);
        	interstitialAd32.setAdUnitId("");
        	
           interstitialAd32.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd33 == null) {
        	interstitialAd33 = new InterstitialAd(activity);
        	interstitialAd33.setAdUnitId("");
        	
           interstitialAd33.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd7 == null) {
        	interstitialAd7 = new InterstitialAd(activity);
        	interstitialAd7.setAdUnitId("");
        	
           interstitialAd7.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd34 == null) {
        	interstitialAd34 = new InterstitialAd(activity);
        	interstitialAd34.setAdUnitId("");
        	
           interstitialAd34.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
        if (interstitialAd9 == null) {
        	interstitialAd9 = new InterstitialAd(activity);
        	interstitialAd9.setAdUnitId("");
        	
           interstitialAd9.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
               	 	if(getRewardPending()){
               	 		setRewardPending(false);
                    	NautilusCricket2014.x.showLongToastAsync("Congratulation, you have been rewarded with 50 coins !");
        		        NautilusCricket2014.x.earningAdFinish(50);
                    }
                    loadInterstitialAds();
                }
            });
        }
        
    }
	 
	/**
	 * Builds a separate request for each slot with a NexageAdapter extras bundle and loads only
	 * slots whose isLoaded is false, so ads already loaded are kept. It needs initInterstitialAds
	 * to have created all seven objects first.
	 */
	private void loadInterstitialAds() {
	 	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(!interstitialAd30.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd30.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd5.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd5.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd32.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd32.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd33.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd33.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd7.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd7.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd34.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd34.loadAd(AdRequest);
                }
            	
            	if(!interstitialAd9.isLoaded()) {
            		
        	    	    Bundle bundle = new Bundle();
        	    	    bundle.putString("", "");
        	    	    AdRequest AdRequest = new AdRequest.Builder()
        	    	        .addNetworkExtrasBundle(NexageAdapter.class, bundle)
        	    	        .build();
        	    	    
            		interstitialAd9.loadAd(AdRequest);
                }
            }
        });
	}
	
	
	/**
	 * Forwards the activity lifecycle to the SDK; rewardedVideoAd may still be null if this is
	 * called before the constructor's UI runnable has run.
	 */
	public void pauseAds() {
		if (rewardedVideoAd != null) {
			 rewardedVideoAd.pause(activity);
		}
		if (adView != null) {
			adView.pause();
		}
	}
	
	public void resumeAds() {
		if (rewardedVideoAd != null) {
			rewardedVideoAd.resume(activity);
		}
		if (adView != null) {
			adView.resume();
		}
	}
	
	/**
	 * Maps an id to its slot's show method. Id 35 shares slot 9, so showInterstitialForId(35)
	 * shows interstitialAd9, and any id not listed, for example 16, does nothing. It does not
	 * switch to the UI thread, so call it from there.
	 */
	public void showInterstitialForId(int identifier) {
		switch (identifier) {
	        case 5:    
	        	showInterstitial5();
	            break;
	        case 7:
	            showInterstitial7();
	            break;
	        case 9:
	            showInterstitial9();
	            break;
	        case 30:    
	            showInterstitial30();
	            break;
	        case 32:    
	        	showInterstitial32();
	            break;
	        case 33:    
	        	showInterstitial33();
	            break;
	        case 34:    
	        	showInterstitial34();
	            break;
	        case 35:    
	        	showInterstitial9();
	            break;
		}
	}
	
  	/**
  	 * Each showInterstitialN method shows its slot only if it is loaded, and otherwise does
  	 * nothing without requesting a load.
  	 */
  	public void showInterstitial30() {
  		if(interstitialAd30.isLoaded()) {
           interstitialAd30.show();
        }
  	}
  	
  	public void showInterstitial5() {
  		if(interstitialAd5.isLoaded()) {
           interstitialAd5.show();
        }
  	}
  	
  	public void showInterstitial32() {
  		if(interstitialAd32.isLoaded()) {
           interstitialAd32.show();
        }
  	}
  	
  	public void showInterstitial33() {
  		if(interstitialAd33.isLoaded()) {
           interstitialAd33.show();
        }
  	}

    public void showInterstitial7() {
  		if(interstitialAd7.isLoaded()) {
           interstitialAd7.show();
        }
  	}
    
  	public void showInterstitial34() {
  		if(interstitialAd34.isLoaded()) {
           interstitialAd34.show();
        }
  	}

    public void showInterstitial9() {
  		if(interstitialAd9.isLoaded()) {
           interstitialAd9.show();
        }
  	}
	
	/**
	 * Posts to the UI thread and shows the slot for adId if its ad is loaded. Otherwise it
	 * requests loads for all slots and shows nothing, so the caller must ask again later. For
	 * example, adId 32 while interstitialAd32 is not loaded only triggers loadInterstitialAds.
	 */
	public void showInterstitialAd(final int adId) {
		Log.d(logTag,"showInterstiatialAd");
		activity.runOnUiThread(new Runnable() {
			@Override
            public void run() {
				// Id 16, and any id outside the cases below, produces neither a show nor a load.
				if(16 != adId)
				{
					switch(adId){
					case 5:
						if(interstitialAd5.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 7:
						if(interstitialAd7.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 9:
						if(interstitialAd9.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 30:
						if(interstitialAd30.isLoaded()){
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 32:
						if(interstitialAd32.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 33:
						if(interstitialAd33.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					case 34:
						if(interstitialAd34.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					// Id 35 checks slot 9 because showInterstitialForId also maps 35 to
					// interstitialAd9.
					case 35:
						if(interstitialAd9.isLoaded()) {
							Log.d(logTag,"Actually showInterstiatialAd");
							showInterstitialForId(adId);
						} else {
							loadInterstitialAds();
						}
						break;
					}
				}
      		}
	     });
    }

	/**
	 * Releases the rewarded ad against the activity; the interstitial objects are left as they
	 * are.
	 */
	public void destroyAds() {
		if (adView != null) {
			adView.destroy();
		}
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy(activity);
		}
	}
	
	 /**
	  * Clearing the loading flag lets loadRewardedVideoAd issue a new request later.
	  */
	 @Override
     public void onRewardedVideoAdLoaded() {
         rewardedVideoLoading = false;
         rewardedVideoReady = true;
     }

	 @Override
     public void onRewardedVideoAdOpened() {
         Log.d(logTag, "onRewardedVideoAdOpened");
     }


     @Override
     public void onRewardedVideoStarted() {
      	Log.d(logTag, "onRewardedVideoStarted");
     }

     @Override
    public void onRewardedVideoAdClosed() {
				// Only when the network is connected does it call earningAdFinish(0), mark the
				// video not ready and queue a new rewarded load; when offline, none of these
				// happen.
				if(NautilusCricket2014.x.isNetworkConnected()){
					NautilusCricket2014.x.earningAdFinish(0);
    				rewardedVideoReady = false;
					loadRewardedVideoAd();
				}
	}

    /**
     * Only logs; no reward is credited in this callback.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        	Log.d(logTag, "onRewarded");
    }

	 /**
	  * Clears the loading flag so the next loadRewardedVideoAd call can retry; nothing here
	  * retries on its own.
	  */
	 @Override
     public void onRewardedVideoAdFailedToLoad(int errorCode) { rewardedVideoLoading = false; }
	 
	 
	    @Override
	    public void onRewardedVideoAdLeftApplication() {
	    	Log.d(logTag, "onRewardedVideoAdLeftApplication");
	    }

	    private class InterstitialAdListener extends AdListener {

	        AdmobIntegration owner;

	        @Override
	        public void onAdClosed() {
	            Log.d(owner.logTag, "Google Play Services interstitial ad dismissed.");
	            owner.loadInterstitialAds();
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	            Log.d(owner.logTag, "Google Play Services interstitial ad failed to load.");
	            owner.loadInterstitialAds();
	        }

	        @Override
	        public void onAdLeftApplication() {
	            Log.d(owner.logTag, "Google Play Services interstitial ad clicked.");
	        }

	        @Override
	        public void onAdLoaded() {
	            Log.d(owner.logTag, "Google Play Services interstitial ad loaded successfully.");
	        }

	        @Override
	        public void onAdOpened() {
	            Log.d(owner.logTag, "Showing Google Play Services interstitial ad.");
	        }
	    }
	 
      
}
