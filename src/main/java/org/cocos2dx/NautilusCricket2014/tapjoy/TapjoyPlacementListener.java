/*
 * Handles placement events for TapjoyHelper: it shows content as soon as it is ready, registers
 * the currency listener when content shows, and awards currency on dismissal.
 */
package org.cocos2dx.NautilusCricket2014.tapjoy;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener implements TJPlacementListener{
	
	TapjoyHelper helper;
	public void onRequestSuccess(TJPlacement placement) {
		System.out.print("");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		System.out.print("");
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		
		System.out.print("");
		
		// Checks helper.placement, which in the shown code is the placement this listener was
		// created for.
		if (helper.placement.isContentReady()) {
			helper.placement.showContent();
		}
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		System.out.print("");
		

		helper.registerCurrencyListener();
		
		
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		
		// Every dismissal awards 20, whether or not the content was completed.
		helper.awardCurrency(20 /* qty */);
		 
		System.out.print("");
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement,
			TJActionRequest request, String productId) {
		System.out.print("");
		
	}

	@Override
	public void onRewardRequest(TJPlacement placement,
			TJActionRequest request, String itemId, int quantity) {
		System.out.print("");
		
	}

}
