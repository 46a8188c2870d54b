/*
 * Runnable posted by isInterstitialReady that copies interstitialAd30's loaded state into
 * interstitialReady.
 */
package org.cocos2dx.NautilusCricket2014.Admob;

	class InterstitialReadyChecker implements Runnable {
		
		AdmobIntegration integration;

		@Override
		public void run() {
			if(integration.interstitialAd30 != null){
				integration.interstitialReady = integration.interstitialAd30.isLoaded();
			}
		}
	}
