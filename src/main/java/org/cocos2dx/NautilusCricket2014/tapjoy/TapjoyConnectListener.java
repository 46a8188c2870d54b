/*
 * Passes Tapjoy connect results to its helper field: success registers the earned-currency
 * listener, failure calls handleConnectFailure.
 */
package org.cocos2dx.NautilusCricket2014.tapjoy;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener{
    
	TapjoyHelper helper;
    
    public void onConnectSuccess() {
        
        helper.registerCurrencyListener();
    }
    
    
    public void onConnectFailure() {
       
    	helper.handleConnectFailure();
    }
}
