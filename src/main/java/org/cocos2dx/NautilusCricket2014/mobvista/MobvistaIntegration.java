/*
 * Sets up the MobVista SDK and an offer wall in a runnable posted to the UI thread. It configures
 * the wall with an app ID and key, a unit ID, the device ANDROID_ID as the user ID, and display
 * properties, then attaches a listener. That listener logs events and passes earned credits to
 * earningAdFinish. After setup the runnable loads the wall and queries stored rewards, forwarding
 * each amount the same way. offerWallHandler is null until that runnable runs, so before then
 * loadOfferWall and showOfferWall do nothing.
 */
package org.cocos2dx.NautilusCricket2014.mobvista;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVOfferWallHandler;
import com.mobvista.msdk.out.MVOfferWallRewardListener;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.OfferWallListener;
import com.mobvista.msdk.out.OfferWallRewardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.NautilusCricket2014.NautilusCricket2014;
import org.cocos2dx.NautilusCricket2014.R;

public class MobvistaIntegration {
	/**
	 * Set only inside the posted runnable, so it is still null when the constructor returns.
	 */
	public MVOfferWallHandler offerWallHandler = null;

	public MobvistaIntegration(Activity activity) {
		// SDK init and handler creation are posted to the UI thread instead of running inline.
		NautilusCricket2014.x.runOnUiThread (new Runnable() {
		    public void run() {
		    	MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();	
		    	Map<String, String> map;
		    	map = mobVistaSDK.getMVConfigurationMap(
		    			"YOUR_MOBVISTA_APP_ID",
		    			"YOUR_MOBVISTA_APP_KEY");
		    	mobVistaSDK.init(map, NautilusCricket2014.x);

		    	HashMap<String, Object> properties = new HashMap<String, Object>();

		    	properties.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
		    	// ANDROID_ID is used as the offer wall user ID, so rewards are tied to this
		    	// device.
		    	properties.put("offerwall_user_id", Settings.Secure.getString(NautilusCricket2014.x.getContentResolver(), Settings.Secure.ANDROID_ID));

		    	// These are color resource IDs, not resolved color values.
		    	properties.put("offerwall_backgroud_color", R.color.mobvista_offerwall_white);
		    	properties.put("offerwall_text", "MobvistaOfferWall");
		    	properties.put("offerwall_title_font_color", R.color.mobvista_offerwall_blue);
		    	properties.put("offerwall_font_size", 50);
		    	properties.put("offerwall_foint_typeface", 2);
		    	properties.put("open_warn", true);
		    	properties.put("offerwall_reward_video_stop_text", "Stop");
		    	properties.put("offerwall_reward_video_resume_text", "Resume");
		    	properties.put("offerwall_reward_video_wanr_text", "No rewards earned yet! Complete video to earn rewards ?");
		    	offerWallHandler = new MVOfferWallHandler(NautilusCricket2014.x, properties);

		    	offerWallHandler.setOfferWallListener(new OfferWallListener() {

		    		@Override
		    		public void onOfferWallShowFail(String msg) {
		    			Log.e("MobvistaIntegration", "onOfferWallShowFail:" + msg);   
		    		}

		    		@Override
		    		public void onOfferWallOpen() {
		    			Log.e("MobvistaIntegration", "onOfferWallOpen");  
		    		}

		    		@Override
		    		public void onOfferWallLoadSuccess() {
		    			Log.e("MobvistaIntegration", "onOfferWallLoadSuccess");  
		    		}

		    		@Override
		    		public void onOfferWallLoadFail(String msg) {
		    			Log.e("MobvistaIntegration", "onOfferWallLoadFail:" + msg);
		    		}

		    		// The earned amount is forwarded unchanged to the game.
		    		@Override
		    		public void onOfferWallCreditsEarned(String rewardName,
		    				int rewardAmount) {
		    			Log.e("MobvistaIntegration", "onOfferWallCreditsEarned rewardName:" + rewardName+"" +" rewardAmount:" + rewardAmount);
		    			NautilusCricket2014.x.earningAdFinish(rewardAmount);

		    		}

		    		@Override
		    		public void onOfferWallClose() {
		    			Log.e("MobvistaIntegration", "onOfferWallClose");  
		    		}

		    		@Override
		    		public void onOfferWallAdClick() {
		    			Log.e("MobvistaIntegration", "onOfferWallAdClick");  
		    		}
		    	});

		    	// Loads only after the listener is attached, so the load result callbacks reach
		    	// it.
		    	loadOfferWall();

		    	// query rewards 
		    	if (offerWallHandler != null) {              

		    		offerWallHandler
		    		.queryOfferWallRewards(new MVOfferWallRewardListener() {

		    			@Override
		    			public void responseRewardInfo(List<OfferWallRewardInfo> rewardInfoList) {
		    				// A null or empty list does nothing. Otherwise each entry makes its
		    				// own call: amounts 10 and 5 give earningAdFinish(10) and then
		    				// earningAdFinish(5).
		    				if (rewardInfoList!=null && rewardInfoList.size()>0) {
		    					
		    					for (OfferWallRewardInfo offerWallRewardInfo : rewardInfoList) {
		    						int rewardAmount = offerWallRewardInfo.getRewardAmount();
		    						NautilusCricket2014.x.earningAdFinish(rewardAmount);
		    						
		    						
								}
		    				}

		    			}
		    		});
		    	}  

		    }
		});
		
		NautilusCricket2014.x.runOnUiThread (new Runnable() {
		    public void run() {
		    }
		});

	}

	/**
	 * Null-guarded, because a call can arrive before the UI runnable has created the handler.
	 */
	public void loadOfferWall() {
		if (offerWallHandler != null) {
			offerWallHandler.load();
		}
	}

	public void showOfferWall() {
		if (offerWallHandler != null) {
			offerWallHandler.show();   
		}
	}



	
}
